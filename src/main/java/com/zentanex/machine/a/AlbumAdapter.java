/*
 * Binds Listing items to grid cells of layout music_album007 through the shared RowAdapter. Title
 * and subtitle go into the holder's text views, and showArt loads art by the item's id. setAlbums
 * swaps the list that taps are looked up in, setFilteredAlbums passes a filtered list to
 * showFiltered, and a tap hands the item at its position to AlbumClickListener.
 */
package com.zentanex.machine.a;

import android.content.Context;

import com.zentanex.machine.R;
import com.zentanex.machine.model.Listing;

import java.util.ArrayList;

/**
 * Grid cells of album art, album name and artist.
 */
public class AlbumAdapter extends RowAdapter<Listing> {

    public interface AlbumClickListener {
        void onItemClick(Listing album);
    }

    private final AlbumClickListener listener;

    public AlbumAdapter(Context context, ArrayList<Listing> albums, AlbumClickListener listener) {
        super(context, albums, R.layout.music_album007);
        this.listener = listener;
    }

    public void setAlbums(ArrayList<Listing> albums) {
        items = albums;
    }

    public void setFilteredAlbums(ArrayList<Listing> filtered) {
        showFiltered(filtered);
    }

    @Override
    void bind(RowHolder holder, Listing album) {
        holder.title.setText(album.getTitle());
        holder.subtitle.setText(album.getSubtitle());
        showArt(holder, album.getId());
    }

    @Override
    void onClick(int position) {
        listener.onItemClick(items.get(position));
    }
}
