/*
 * Binds each Announcement as a title and artist row and turns a tap into playback of the adapter's
 * current list through PlaybackController. The list can be replaced without a redraw through
 * setItems, or shown filtered through setFilteredItems.
 */
package com.zentanex.machine.a;

import android.content.Context;

import com.zentanex.machine.R;
import com.zentanex.machine.f.PlaybackController;
import com.zentanex.machine.model.Announcement;

import java.util.ArrayList;

/**
 * Rows of track title and artist, with the album art unless hideArt is set (an album's own screen,
 * where every row would show the same art). A tap plays the shown list from that track.
 */
public class TrackAdapter extends RowAdapter<Announcement> {

    private final boolean hideArt;

    public TrackAdapter(Context context, ArrayList<Announcement> tracks, boolean hideArt) {
        super(context, tracks, R.layout.music_row007);
        this.hideArt = hideArt;
    }

    public void setItems(ArrayList<Announcement> tracks) {
        items = tracks;
    }

    public void setFilteredItems(ArrayList<Announcement> filtered) {
        showFiltered(filtered);
    }

    @Override
    void bind(RowHolder holder, Announcement track) {
        holder.title.setText(track.getTitle());
        holder.subtitle.setText(track.getArtist());
        // With hideArt set, the art keeps the GONE it got in onBindViewHolder.
        if (!hideArt) showArt(holder, track.getAlbumId());
    }

    @Override
    void onClick(int position) {
        // Hands over the whole current list and the tapped index, so playback starts at the tapped
        // row within that list.
        PlaybackController.getInstance().playQueue(context, items, position);
    }
}
