/*
 * Shows the device's albums in a two-column grid, with a search filter in the options menu.
 * onCreateView installs an empty placeholder adapter, then AlbumLoadTask fetches albums from
 * MediaLibrary on a background thread, builds the AlbumAdapter there and attaches it on the UI
 * thread. The loader, refresh and the search callbacks share the albums and adapter fields, and
 * filtering only runs once the adapter exists. Tapping an album opens AlbumDetailActivity with the
 * album's id and title and collapses the search field if it is showing.
 */
package com.zentanex.machine.h;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zentanex.machine.R;
import com.zentanex.machine.a.AlbumAdapter;
import com.zentanex.machine.b.MediaLibrary;
import com.zentanex.machine.model.Listing;
import com.zentanex.machine.detail_activity.AlbumDetailActivity;

import java.util.ArrayList;

public class AlbumFragment extends Fragment implements SearchView.OnQueryTextListener, AlbumAdapter.AlbumClickListener {

    private ArrayList<Listing> albums;

    private SearchView searchView;
    private MenuItem searchMenuItem;

    private AlbumAdapter adapter;

    public AlbumFragment(){}

    /**
     * Matches the query as a case-insensitive substring of each title and keeps the input order,
     * so an empty query keeps every album. For example, the query "Ro" keeps "Rock Hits" and
     * "Euro" but drops "Pop".
     */
    private ArrayList<Listing> filterAlbums(ArrayList<Listing> albums, String query){
        query = query.toLowerCase();

        final ArrayList<Listing> filteredModelList = new ArrayList<>();
        for (Listing model : albums) {
            final String text = model.getTitle().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootview = inflater.inflate(R.layout.fragment_grid007, container,false);
        RecyclerView gridAlbum = (RecyclerView) rootview.findViewById(R.id.gridAlbum);
        gridAlbum.setLayoutManager(new GridLayoutManager(getActivity(),2));

        //Empty Adpat temporarily
        gridAlbum.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {return null;}
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
            @Override
            public int getItemCount() {
                return 0;
            }
        });
        //Asynchronous Album Loader
        new AlbumLoadTask(gridAlbum).execute();
        return rootview;
    }

    /**
     * Reloads albums off the UI thread and hands them to the existing adapter. It relies on
     * AlbumLoadTask having already created that adapter.
     */
    public void refresh(){
        Log.d("Refresh", getClass().getSimpleName());
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                albums = MediaLibrary.getInstance().getAlbums(getActivity());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                adapter.setAlbums(albums);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked, so the search item would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_menu007, menu);

        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                return true;
            }
        });
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Text typed before the loader has built the adapter is ignored but still reported as
        // handled.
        if (adapter == null) return true;
        // Always filters the full albums list, so deleting characters widens the result again.
        adapter.setFilteredAlbums(filterAlbums(albums, newText));
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, because filtering
        // already happens on each text change.
        return false;
    }

    /**
     * Runs the library query and the adapter construction on a worker thread. The adapter is
     * attached to the grid only in onPostExecute, which runs on the UI thread.
     */
    class AlbumLoadTask extends AsyncTask<Void, Void, Void>{
        final RecyclerView recyclerView;
        AlbumLoadTask(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }
        @Override
        protected Void doInBackground(Void... params) {
            albums = MediaLibrary.getInstance().getAlbums(getActivity());
            adapter = new AlbumAdapter(getActivity(), albums, AlbumFragment.this);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(Listing album) {
        Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
        intent.putExtra("album_id", album.getId());
        intent.putExtra("album_name", album.getTitle());
        // Started through the host activity, so the result for request code 10 is delivered to the
        // activity's onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, 10);
        if(searchView.isShown()){
            MenuItemCompat.collapseActionView(searchMenuItem);
        }
    }
}
