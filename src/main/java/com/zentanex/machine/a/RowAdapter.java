/*
 * Base adapter that inflates one row layout, hides the art before each bind, lets the subclass
 * fill the row through bind, and sends row taps to the subclass's onClick by position. The items
 * field is shared with subclasses, which read it in onClick and replace it either through
 * showFiltered or directly.
 */
package com.zentanex.machine.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentanex.machine.R;
import com.zentanex.machine.i.AlbumArtUris;

import java.util.ArrayList;

/**
 * Shared base of the library adapters: shows a list of items in rows of title, subtitle and
 * optional album art, and reports taps. The setters only swap the shown list, so the full list
 * may be set from a background thread.
 */
abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.RowHolder> {

    /**
     * Kept for Glide loads and for subclasses that start playback from a tap.
     */
    final Context context;
    private final int layout;
    /**
     * May be null; getItemCount then reports no rows.
     */
    ArrayList<T> items;

    /**
     * layout must be a layout resource containing rowTitle, rowSubtitle and rowArt, since
     * RowHolder looks these up in every inflated row.
     */
    RowAdapter(Context context, ArrayList<T> items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    /** Fills the row for one item. */
    abstract void bind(RowHolder holder, T item);

    /** Called when the row at this position of the shown list is tapped. */
    abstract void onClick(int position);

    /**
     * Replaces the shown list and asks every row to rebind.
     */
    void showFiltered(ArrayList<T> filtered) {
        items = filtered;
        notifyDataSetChanged();
    }

    /** Loads the album's art, with the default art until it arrives or when there is none. */
    void showArt(RowHolder holder, long albumId) {
        // Undoes the GONE that onBindViewHolder sets, so art shows only for rows whose bind calls
        // this.
        holder.art.setVisibility(View.VISIBLE);
        Glide.with(context).load(AlbumArtUris.getAlbumArtUri(albumId)).placeholder(R.drawable.default_artoo).into(holder.art);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, final int position) {
        // A recycled row may still show art from an earlier item, so art is hidden first and only
        // a bind that calls showArt makes it visible again.
        holder.art.setVisibility(View.GONE);
        bind(holder, items.get(position));
        // The listener is set again on every bind so a recycled row reports the position it is
        // bound to now.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RowAdapter.this.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before loading finishes.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the three views once per inflated row, so binds only set their contents.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final View row;
        final TextView title;
        final TextView subtitle;
        final ImageView art;

        RowHolder(View row) {
            super(row);
            this.row = row;
            title = (TextView) row.findViewById(R.id.rowTitle);
            subtitle = (TextView) row.findViewById(R.id.rowSubtitle);
            art = (ImageView) row.findViewById(R.id.rowArt);
        }
    }
}
