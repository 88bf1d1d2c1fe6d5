/*
 * Hosts the main library screen: a toolbar wired to the activity's navigation drawer, six
 * swipeable tabs (tracks, albums, artists, genres, playlists, folders), and one floating action
 * button whose icon and action depend on the selected tab. SectionsPagerAdapter fixes the tab
 * order by position. Every other member reaches the tab fragments by that same index in the child
 * fragment manager's list, so positions 0 to 5 must stay in step across getItem, getPageTitle, the
 * button handlers and the refresh methods. Outside callers use refreshTabs and refreshPlaylistTab
 * to push reloads into the tab fragments.
 */
package com.zentanex.machine.h;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentanex.machine.R;

public class TabsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab007, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(new SectionsPagerAdapter(getChildFragmentManager(), getActivity()));
        // With six pages, a limit of five keeps every other page alive, so all six tab fragments
        // are created and retained. The index lookups into getFragments elsewhere depend on all of
        // them existing.
        viewPager.setOffscreenPageLimit(5);


        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The drawer lives in the host activity's layout, not in this fragment's, so the activity
        // must contain drawerLayout. syncState makes the toolbar's drawer icon match whether the
        // drawer is currently open or closed.
        DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();


        final FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        // The button starts hidden; TabSelectedListener shows it only for the tracks and playlist
        // tabs.
        fab.hide();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatches by the selected position: 0 shuffles the loaded tracks and 4 opens
                // the new-playlist dialog. Any other position does nothing, and the button is
                // hidden on those tabs anyway.
                switch (tabLayout.getSelectedTabPosition()) {
                    case 0:
                        TrackFragment tab0 = (TrackFragment) getChildFragmentManager().getFragments().get(0);
                        tab0.shuffleClick();
                        break;
                    case 4:
                        PlaylistFragment tab4 = (PlaylistFragment) getChildFragmentManager().getFragments().get(4);
                        tab4.showNewPlaylistDialog();
                        break;
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabSelectedListener(fab));
        // The scrollable mode lets six titles fit without being squeezed.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Tab titles come from SectionsPagerAdapter.getPageTitle, so they follow the same position
                // order.
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        return rootView;
    }

    public void refreshPlaylistTab() {
        // Index 4 must hold the PlaylistFragment that SectionsPagerAdapter created for that
        // position, or the cast fails.
        PlaylistFragment tab4 = (PlaylistFragment) getChildFragmentManager().getFragments().get(4);
        tab4.reloadPlaylists();
    }

    /**
     * Tabs 1 to 5 are refreshed on every call. The tracks tab at index 0 reloads only when
     * isRefreshTracks is true. Each cast assumes that the fragment at that index in the child
     * manager's list is the one SectionsPagerAdapter created for the same position.
     */
    public void refreshTabs(boolean isRefreshTracks) {
        TrackFragment tab0 = (TrackFragment) getChildFragmentManager().getFragments().get(0);
        AlbumFragment tab1 = ((AlbumFragment) getChildFragmentManager().getFragments().get(1));
        ArtistFragment tab2 = ((ArtistFragment) getChildFragmentManager().getFragments().get(2));
        GenresFragment tab3 = ((GenresFragment) getChildFragmentManager().getFragments().get(3));
        PlaylistFragment tab4 = ((PlaylistFragment) getChildFragmentManager().getFragments().get(4));
        FolderFragment tab5 = ((FolderFragment) getChildFragmentManager().getFragments().get(5));

        if (isRefreshTracks) {
            tab0.reloadTracks();
            tab1.refresh();
            tab2.refresh();
            tab3.refresh();
            tab4.reloadPlaylists();
            tab5.refresh();
        } else {
            tab1.refresh();
            tab2.refresh();
            tab3.refresh();
            tab4.reloadPlaylists();
            tab5.refresh();
        }
    }

    /**
     * Keeps the floating button in step with the tab: shown with a shuffle icon on position 0,
     * shown with an add icon on position 4, and hidden everywhere else. Unselect and reselect need
     * no action, because the next selection sets the button again.
     */
    class TabSelectedListener implements TabLayout.OnTabSelectedListener {

        final FloatingActionButton fab;

        TabSelectedListener(FloatingActionButton fab) {
            this.fab = fab;
        }
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            switch (tab.getPosition()) {
                case 0:
                    fab.show();
                    fab.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_shuffle_black_24dpoo));
                    break;
                case 4:
                    fab.show();
                    fab.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_add_white_48dpoo));
                    break;
                default:
                    fab.hide();
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {}

        @Override
        public void onTabReselected(TabLayout.Tab tab) {}
    }

    /**
     * Maps positions 0 to 5 to new tab fragments and to titles from the given context's string
     * resources. Because getCount returns 6, getItem and getPageTitle are only asked for those
     * positions, so their null defaults are not reached.
     */
    static class SectionsPagerAdapter extends FragmentPagerAdapter {
        private Context context;

        SectionsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment tabFragment;
            switch (position) {
                case 0: tabFragment = new TrackFragment();
                    break;
                case 1:  tabFragment = new AlbumFragment();
                    break;
                case 2:  tabFragment = new ArtistFragment();
                    break;
                case 3:  tabFragment = new GenresFragment();
                    break;
                case 4: tabFragment = new PlaylistFragment();
                    break;
                case 5:  tabFragment = new FolderFragment();
                    break;
                default: tabFragment = null;
                    break;
            }
            return tabFragment;
        }


        @Override
        public int getCount() { return 6; }

        @Override
        public CharSequence getPageTitle(int position) {
            String pageTitle;
            switch (position) {
                case 0: pageTitle = context.getString(R.string.track);
                    break;
                case 1: pageTitle = context.getString(R.string.album);
                    break;
                case 2: pageTitle = context.getString(R.string.artist);
                    break;
                case 3: pageTitle = context.getString(R.string.genres);
                    break;
                case 4: pageTitle = context.getString(R.string.playlist);
                    break;
                case 5: pageTitle = context.getString(R.string.folder);
                    break;
                default: pageTitle = null;
                    break;
            }
            return pageTitle;
        }
    }


    /**
     * Both are set in onCreateView and read later by the button's click handler, the tab listener
     * and the deferred setupWithViewPager call.
     */
    private ViewPager viewPager;
    private TabLayout tabLayout;


}
