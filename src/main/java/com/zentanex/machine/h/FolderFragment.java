/*
 * Lists the media folders known to MediaLibrary in a single column with dividers, with a search
 * field in the options menu that filters by folder name. An empty adapter is set first, then
 * FolderLoadTask loads the folders and builds a FolderAdapter in the background and attaches it on
 * the UI thread. The folders and adapter fields are shared by that loader, refresh and the search
 * callbacks, so filtering starts only after the adapter exists. Choosing a folder opens
 * FolderDetailActivity with the folder's URL as its root path and its name as the title, and
 * collapses the search field if it is showing.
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
import com.zentanex.machine.a.FolderAdapter;
import com.zentanex.machine.b.MediaLibrary;
import com.zentanex.machine.custom_view.LineDividerDecoration;
import com.zentanex.machine.model.Link;
import com.zentanex.machine.detail_activity.FolderDetailActivity;

import java.util.ArrayList;

public class FolderFragment extends Fragment implements SearchView.OnQueryTextListener,FolderAdapter.FolderClickListener {

    private ArrayList<Link> folders;

    private MenuItem searchMenuItem;
    private SearchView searchView;

    private FolderAdapter adapter;

    public FolderFragment(){}

    /**
     * Compares lower-cased names with the lower-cased query by substring, keeping input order. For
     * example, "mus" matches "Music" and "MyMusic" but not "Downloads". An empty query returns
     * every folder.
     */
    private ArrayList<Link> filterFolders(ArrayList<Link> folders, String query){
        query = query.toLowerCase();

        final ArrayList<Link> filteredModelList = new ArrayList<>();
        for (Link model : folders) {
            final String text = model.getName().toLowerCase();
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
        // Adds divider lines between rows.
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
        //Asynchronous Folder Loader
        new FolderLoadTask(recycleList).execute();
        return rootview;
    }

    /**
     * Queries the folders again in the background and hands them to the adapter on the UI thread.
     * It depends on the first FolderLoadTask having created that adapter.
     */
    public void refresh(){
        Log.d("Refresh", getClass().getSimpleName());
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                folders = MediaLibrary.getInstance().getFolders(getActivity());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                adapter.setFolders(folders);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Lets this fragment add the search item through onCreateOptionsMenu.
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
        // Keystrokes that arrive before the adapter is built are ignored but still reported as
        // handled.
        if (adapter == null) return true;
        // Filters from the full folders list every time, so removing characters shows more folders
        // again.
        adapter.setFilteredFolders(filterFolders(folders, newText));
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false keeps the SearchView's default handling on submit, since filtering
        // already happens as the text changes.
        return false;
    }

    /**
     * Runs the folder query and adapter creation off the UI thread, then attaches the adapter in
     * onPostExecute on the UI thread.
     */
    class FolderLoadTask extends AsyncTask<Void, Void, Void>{
        final RecyclerView recyclerView;
        FolderLoadTask(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }
        @Override
        protected Void doInBackground(Void... params) {
            folders = MediaLibrary.getInstance().getFolders(getActivity());
            adapter = new FolderAdapter(getActivity(), folders, FolderFragment.this);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(Link folder) {

        Intent intent = new Intent(getActivity(), FolderDetailActivity.class);
        // The detail screen receives the folder's URL under "root_folder_path".
        intent.putExtra("root_folder_path", folder.getUrl());
        intent.putExtra("root_folder_name", folder.getName());
        // Launched via the host activity, so the result for request code 10 goes to the activity's
        // onActivityResult.
        getActivity().startActivityForResult(intent, 10);
        if(searchView.isShown()){
            MenuItemCompat.collapseActionView(searchMenuItem);
        }
    }
}
