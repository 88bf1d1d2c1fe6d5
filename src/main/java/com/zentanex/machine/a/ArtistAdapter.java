/*
 * Binds Ranking items to rows of layout music_row007. The title fills the first line, and getRank
 * is formatted through albums_count for the second. setArtists swaps the list that taps are looked
 * up in, setFilteredArtists passes a filtered list to showFiltered, and a tap hands the item at
 * its position to ArtistClickListener.
 */
package com.zentanex.machine.a;

import android.content.Context;

import com.zentanex.machine.R;
import com.zentanex.machine.model.Ranking;

import java.util.ArrayList;

/**
 * Rows of artist name and album count.
 */
public class ArtistAdapter extends RowAdapter<Ranking> {

    public interface ArtistClickListener {
        void onItemClick(Ranking item);
    }

    private final ArtistClickListener listener;

    public ArtistAdapter(Context context, ArrayList<Ranking> items, ArtistClickListener listener) {
        super(context, items, R.layout.music_row007);
        this.listener = listener;
    }

    public void setArtists(ArrayList<Ranking> items) {
        this.items = items;
    }

    public void setFilteredArtists(ArrayList<Ranking> filtered) {
        showFiltered(filtered);
    }

    @Override
    void bind(RowHolder holder, Ranking item) {
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(context.getString(R.string.albums_count, item.getRank()));
    }

    @Override
    void onClick(int position) {
        listener.onItemClick(items.get(position));
    }
}
