/*
 * Lists the music genres from MediaLibrary in a single column with dividers, with a search field
 * that filters by genre label. onCreateView sets an empty adapter and starts GenresLoadTask, which
 * loads the genres and builds a GenresAdapter on a background thread and attaches it on the UI
 * thread. The loader, refresh and the query callbacks share the genres and adapter fields, so
 * search has no effect before the first load finishes. Tapping a genre opens GenresDetailActivity
 * with its id and label and collapses the search field if it is showing.
 */
package com.zentanex.machine.h;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import com.zentanex.machine.a.GenresAdapter;
import com.zentanex.machine.b.MediaLibrary;
import com.zentanex.machine.custom_view.LineDividerDecoration;
import com.zentanex.machine.model.Badge;
import com.zentanex.machine.detail_activity.GenresDetailActivity;

import java.util.ArrayList;

public class GenresFragment extends Fragment implements SearchView.OnQueryTextListener,GenresAdapter.GenresClickListener {

    private ArrayList<Badge> genres;

    private MenuItem searchMenuItem;
    private SearchView searchView;

    private GenresAdapter adapter;

    public GenresFragment(){}

    /**
     * Keeps each genre whose lower-cased label contains the lower-cased query, in the original
     * order. For example, "ja" keeps "Jazz" and "Ninja Beats" and drops "Rock". An empty query
     * keeps every genre.
     */
    private ArrayList<Badge> filterGenres(ArrayList<Badge> genres, String query){
        query = query.toLowerCase();

        final ArrayList<Badge> filteredModelList = new ArrayList<>();
        for (Badge model : genres) {
            final String text = model.getLabel().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootview = inflater.inflate(R.layout.fragment_list007, container,false);
        RecyclerView recycleList = (RecyclerView) rootview.findViewById(R.id.recycleList);
        recycleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Separates list rows with divider lines.
        recycleList.addItemDecoration(new LineDividerDecoration(getActivity()));
        //Empty Adpat temporarily
        recycleList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {return null;}
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
            @Override
            public int getItemCount() {
                return 0;
            }
        });
        //Asynchronous Genre Loader
        new GenresLoadTask(recycleList).execute();
        return rootview;
    }

    /**
     * Reloads genres in the background and pushes them into the adapter on the UI thread. This
     * requires the adapter created by the first GenresLoadTask.
     */
    public void refresh(){
        Log.d("Refresh", getClass().getSimpleName());
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                genres = MediaLibrary.getInstance().getGenres(getActivity());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                adapter.setGenres(genres);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Makes the fragment take part in the options menu, so the search item is inflated.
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
        // Before the adapter exists, query changes are swallowed and reported as handled.
        if (adapter == null) return true;
        // Always filters the whole genres list, so a shorter query widens the result again.
        adapter.setFilteredGenres(filterGenres(genres, newText));
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns false so the SearchView's default submit handling runs, since results already
        // update on each change.
        return false;
    }

    /**
     * Loads genres and builds the adapter on a worker thread, then sets the adapter on the list in
     * onPostExecute on the UI thread.
     */
    class GenresLoadTask extends AsyncTask<Void, Void, Void>{
        final RecyclerView recyclerView;
        GenresLoadTask(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }
        @Override
        protected Void doInBackground(Void... params) {
            genres = MediaLibrary.getInstance().getGenres(getActivity());
            adapter = new GenresAdapter(getActivity(), genres, GenresFragment.this);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(Badge genre) {
        Intent intent = new Intent(getActivity(), GenresDetailActivity.class);
        intent.putExtra("genres_id", genre.getId());
        intent.putExtra("genres_name", genre.getLabel());
        // Going through getActivity() means the host activity receives the result for request code
        // 10.
        getActivity().startActivityForResult(intent, 10);
        if(searchView.isShown()){
            MenuItemCompat.collapseActionView(searchMenuItem);
        }
    }
}
