/*
 * Binds Link items to rows of layout music_row007, showing getName above getUrl. setFolders swaps
 * the list that taps are looked up in, setFilteredFolders passes a filtered list to showFiltered,
 * and a tap hands the item at its position to FolderClickListener.
 */
package com.zentanex.machine.a;

import android.content.Context;

import com.zentanex.machine.R;
import com.zentanex.machine.model.Link;

import java.util.ArrayList;

/**
 * Rows of folder name and path.
 */
public class FolderAdapter extends RowAdapter<Link> {

    public interface FolderClickListener {
        void onItemClick(Link item);
    }

    private final FolderClickListener listener;

    public FolderAdapter(Context context, ArrayList<Link> items, FolderClickListener listener) {
        super(context, items, R.layout.music_row007);
        this.listener = listener;
    }

    public void setFolders(ArrayList<Link> items) {
        this.items = items;
    }

    public void setFilteredFolders(ArrayList<Link> filtered) {
        showFiltered(filtered);
    }

    @Override
    void bind(RowHolder holder, Link item) {
        holder.title.setText(item.getName());
        holder.subtitle.setText(item.getUrl());
    }

    @Override
    void onClick(int position) {
        listener.onItemClick(items.get(position));
    }
}
