/*
 * Shows all tracks from MediaLibrary in a scrolling list, filters them live from the action bar
 * search, and can hand the loaded list to ShufflePlayer. It starts with an empty placeholder
 * adapter. A background task then loads the tracks and builds the adapter, and attaches it on the
 * main thread. reloadTracks and the search filter reuse that adapter and the shared tracks field,
 * so both rely on the first load having finished.
 */
package com.zentanex.machine.h;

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
import com.zentanex.machine.a.TrackAdapter;
import com.zentanex.machine.b.MediaLibrary;
import com.zentanex.machine.b.ShufflePlayer;
import com.zentanex.machine.custom_view.LineDividerDecoration;
import com.zentanex.machine.model.Announcement;
import com.zentanex.machine.i.AlbumArtUris;

import java.util.ArrayList;

public class TrackFragment extends Fragment implements SearchView.OnQueryTextListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list007, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycleList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new LineDividerDecoration(getActivity()));
        // Empty placeholder adapter until the tracks are loaded
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            }
            @Override public int getItemCount() {
                return 0;
            }
        });
        // A fresh load runs each time the view is created and replaces the placeholder when it
        // completes.
        new TrackLoadTask(recyclerView).execute();
        return view;
    }

    /**
     * Fetches tracks in the background, then on the main thread swaps them into the existing
     * adapter and redraws the list. It needs the adapter that TrackLoadTask built.
     */
    public void reloadTracks() {
        Log.d("Refresh", getClass().getSimpleName());
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                tracks = MediaLibrary.getInstance().getTracks(getActivity());
                return null;
            }

            protected void onPostExecute(Void param) {
                adapter.setItems(tracks);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the search item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main_menu007, menu);

        // Held only locally here, unlike in the playlist tab, because nothing else in this
        // fragment collapses the search.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });
    }

    /**
     * doInBackground sets tracks and adapter off the main thread. onPostExecute then attaches the
     * adapter to the recycler view on the main thread.
     */
    class TrackLoadTask extends AsyncTask<Void, Void, Void> {

        final RecyclerView recyclerView;
        TrackLoadTask(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }
        @Override
        protected Void doInBackground(Void... voids) {
            tracks = MediaLibrary.getInstance().getTracks(getActivity());
            adapter = new TrackAdapter(getActivity(), tracks, false);
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            recyclerView.setAdapter(adapter);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Filtering
    ///////////////////////////////////////////////////////////////////////////

    private TrackAdapter adapter;
    private ArrayList<Announcement> tracks;

    @Override
    public boolean onQueryTextSubmit(String query) { return false; }

    @Override
    public boolean onQueryTextChange(String query) {
        // Until the first load sets the adapter, typing is consumed and nothing is filtered. After
        // that, AlbumArtUris.filterTracks builds the shown subset from the tracks field, which
        // itself stays as loaded.
        if (adapter == null) return true;
        adapter.setFilteredItems(AlbumArtUris.filterTracks(tracks, query));
        return true;
    }

    /**
     * TabsFragment's floating button calls this on tab 0. It passes the full track list that was
     * last loaded, not the search-filtered subset.
     */
    public void shuffleClick() {
        ShufflePlayer.play(getActivity(), tracks);
    }
}
