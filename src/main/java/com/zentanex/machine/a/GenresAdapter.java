/*
 * Binds Badge items to rows of layout music_row007. The label fills the first line, and getScore
 * is formatted through tracks_count for the second. setGenres swaps the list that taps are looked
 * up in, setFilteredGenres passes a filtered list to showFiltered, and a tap hands the item at its
 * position to GenresClickListener.
 */
package com.zentanex.machine.a;

import android.content.Context;

import com.zentanex.machine.R;
import com.zentanex.machine.model.Badge;

import java.util.ArrayList;

/**
 * Rows of genre name and track count.
 */
public class GenresAdapter extends RowAdapter<Badge> {

    public interface GenresClickListener {
        void onItemClick(Badge item);
    }

    private final GenresClickListener listener;

    public GenresAdapter(Context context, ArrayList<Badge> items, GenresClickListener listener) {
        super(context, items, R.layout.music_row007);
        this.listener = listener;
    }

    public void setGenres(ArrayList<Badge> items) {
        this.items = items;
    }

    public void setFilteredGenres(ArrayList<Badge> filtered) {
        showFiltered(filtered);
    }

    @Override
    void bind(RowHolder holder, Badge item) {
        holder.title.setText(item.getLabel());
        holder.subtitle.setText(context.getString(R.string.tracks_count, item.getScore()));
    }

    @Override
    void onClick(int position) {
        listener.onItemClick(items.get(position));
    }
}
