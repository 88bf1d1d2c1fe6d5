/*
 * Binds Setting items to rows of layout music_row007. getValue fills the first line, and getCount
 * is formatted through tracks_count for the second. setItems swaps the list that taps are looked
 * up in, setFilteredItems passes a filtered list to showFiltered, and a tap hands the item at its
 * position to onPlaylistClick.
 */
package com.zentanex.machine.a;

import android.content.Context;

import com.zentanex.machine.R;
import com.zentanex.machine.model.Setting;

import java.util.ArrayList;

/**
 * Rows of playlist name and track count.
 */
public class PlaylistAdapter extends RowAdapter<Setting> {

    public interface PlaylistClickListener {
        void onPlaylistClick(Setting item);
    }

    private final PlaylistClickListener listener;

    public PlaylistAdapter(Context context, ArrayList<Setting> items, PlaylistClickListener listener) {
        super(context, items, R.layout.music_row007);
        this.listener = listener;
    }

    public void setItems(ArrayList<Setting> items) {
        this.items = items;
    }

    public void setFilteredItems(ArrayList<Setting> filtered) {
        showFiltered(filtered);
    }

    @Override
    void bind(RowHolder holder, Setting item) {
        holder.title.setText(item.getValue());
        holder.subtitle.setText(context.getString(R.string.tracks_count, item.getCount()));
    }

    @Override
    void onClick(int position) {
        listener.onPlaylistClick(items.get(position));
    }
}
