/*
 * Shows the playlists from MediaLibrary in a scrolling list and lets the user filter them by name
 * from the action bar search, open one in a detail screen, or create a new one. The view starts
 * with an empty adapter. A background load then fills the shared playlists and adapter fields and
 * attaches the adapter on the main thread. Reload, search and creation all work on those two
 * fields, so they depend on that first load having built the adapter. Creating a playlist triggers
 * a reload, which swaps the adapter's items in place instead of building a new adapter.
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.InputCallback;
import com.zentanex.machine.R;
import com.zentanex.machine.a.PlaylistAdapter;
import com.zentanex.machine.b.MediaLibrary;
import com.zentanex.machine.b.PlaylistDialogs;
import com.zentanex.machine.custom_view.LineDividerDecoration;
import com.zentanex.machine.model.Setting;
import com.zentanex.machine.detail_activity.PlaylistDetailActivity;
import com.zentanex.machine.i.AlbumArtUris;

import java.util.ArrayList;

public class PlaylistFragment extends Fragment implements SearchView.OnQueryTextListener, PlaylistAdapter.PlaylistClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list007, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycleList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new LineDividerDecoration(getActivity()));
        // Empty placeholder adapter until the playlists are loaded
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
        // A fresh load starts each time the view is created; the task holds this recycler view and
        // puts the real adapter in place of the placeholder once the data is ready.
        new PlaylistLoadTask(recyclerView).execute();
        return view;
    }

    /**
     * TabsFragment's floating button calls this on the playlist tab. The entered text becomes the
     * new playlist's name, and the list is then reloaded so the new entry appears.
     */
    public void showNewPlaylistDialog() {
        PlaylistDialogs.showCreateDialog(getActivity(), new InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                AlbumArtUris.createPlaylist(getActivity(), input.toString());
                reloadPlaylists();
            }
        });
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment, so the search item
        // would not be added.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main_menu007, menu);
        // Both are kept in fields so that onPlaylistClick can later check and collapse the search.
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        // Returning true from both callbacks lets the search item expand and collapse normally;
        // neither callback does anything else.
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


    @Override
    public void onPlaylistClick(Setting selected) {
        Intent playlistIntent = new Intent(getActivity(), PlaylistDetailActivity.class);
        playlistIntent.putExtra("playlist_id", selected.getId());
        playlistIntent.putExtra("playlist_name", selected.getValue());
        getActivity().startActivityForResult(playlistIntent, 10);
        if (searchView.isShown()) MenuItemCompat.collapseActionView(searchItem);
    }

    /**
     * doInBackground writes the playlists and adapter fields off the main thread. onPostExecute
     * runs on the main thread after it, so the adapter is attached to the view only once both
     * fields are set.
     */
    class PlaylistLoadTask extends AsyncTask<Void, Void, Void> {

        final RecyclerView recyclerView;
        PlaylistLoadTask(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            playlists = MediaLibrary.getInstance().getPlaylists(getActivity(), false);
            adapter = new PlaylistAdapter(getActivity(), playlists, PlaylistFragment.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Requires the load task to have finished, since it reuses the adapter built there. Playlists
     * are fetched in the background; the items are replaced and the list refreshed on the main
     * thread.
     */
    public void reloadPlaylists() {
        Log.d("Refresh", getClass().getSimpleName());
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                playlists = MediaLibrary.getInstance().getPlaylists(getActivity(), false);
                return null;
            }

            protected void onPostExecute(Void param) {
                adapter.setItems(playlists);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Searching
    ///////////////////////////////////////////////////////////////////////////

    private PlaylistAdapter adapter;
    private ArrayList<Setting> playlists;
    private MenuItem searchItem;
    private SearchView searchView;

    @Override
    public boolean onQueryTextSubmit(String query) { return false; }

    @Override
    public boolean onQueryTextChange(String query) {
        // Before the first load finishes there is nothing to filter, so the text is consumed with
        // no effect.
        if (adapter == null) return true;
        adapter.setFilteredItems(filterPlaylists(playlists, query));
        return true;
    }

    /**
     * Does a case-insensitive substring match on each entry's value and copies the matches, in
     * their original order, into a new list. Example: the query "Rock" becomes "rock", and the
     * entry "Hard Rock Mix" lowercases to "hard rock mix", so it is kept. An empty query matches
     * every entry, because every string contains the empty string.
     */
    private ArrayList<Setting> filterPlaylists(ArrayList<Setting> originalList, String input) {
        input = input.toLowerCase();
        ArrayList<Setting> filteredList = new ArrayList<>();
        for (Setting playlist : originalList) {
            String text = playlist.getValue().toLowerCase();
            if (text.contains(input)) filteredList.add(playlist);
        }
        return filteredList;
    }

}
