/*
 * Binds the rows of the MessageStore cursor for the chat list, choosing for each row between text
 * and picture, end or start alignment, and the status mark. Once given a cursor the adapter owns
 * it: changeCursor closes the one it replaces, and getItemCount treats a closed cursor as empty.
 * Picture taps open FullScreenImageFragment, and the retry button hands the row back to the
 * MessageRetryListener supplied at construction.
 */
package com.zentanex.machine.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentanex.machine.R;
import com.zentanex.machine.chat.view.fragments.FullScreenImageFragment;
import com.zentanex.machine.helpers.AppSettings;

import java.io.File;

/**
 * Rows of the MessageStore cursor: text, or a picture (type 1 and 2) that is a local path when it
 * is mine and a server file name when it is the stranger's. My rows show their status: for text 1
 * is sent and 2 delivered; for a picture 2 is uploaded and 1 a failed upload, which offers a retry.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed when the class loads, using serverUrl as set at that moment; a stranger's file name
     * f.jpg is loaded from this prefix followed by f.jpg.
     */
    public static final String IMAGE_URL_PREFIX = AppSettings.serverUrl + "/uploads/";
    /**
     * Indexed by a text message's status: 0 pending, 1 sent, 2 delivered.
     */
    private static final String[] TEXT_TICKS = {"…", "✓", "✓✓"};

    private final Context context;
    private final MessageRetryListener listener;
    private Cursor cursor;

    public MessageAdapter(Context context, Cursor cursor, MessageRetryListener listener) {
        this.context = context;
        this.cursor = cursor;
        this.listener = listener;
    }

    /** Closes the cursor it replaces. */
    public void changeCursor(Cursor cursor) {
        // Passing the same cursor again keeps it open and only rebinds the rows.
        if (this.cursor != null && this.cursor != cursor) {
            this.cursor.close();
        }
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MessageHolder holder = (MessageHolder) viewHolder;
        // Columns are found by name on every bind; getColumnIndexOrThrow fails if the cursor lacks
        // any of them, so the query must return all five.
        cursor.moveToPosition(position);
        final long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        final int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        final String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
        // direction 0 marks my own message, as MessageStore stores it.
        final boolean mine = cursor.getInt(cursor.getColumnIndexOrThrow("direction")) == 0;
        int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));

        ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.END : Gravity.START);
        holder.messageText.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        holder.messageImage.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        // The retry button shows only on my pictures whose upload failed, status 1.
        holder.retryButton.setVisibility(mine && type != 0 && status == 1 ? View.VISIBLE : View.GONE);
        holder.statusText.setVisibility(mine ? View.VISIBLE : View.GONE);
        // Example: text with status 1 shows ✓ and with 2 shows ✓✓; a picture with status 2 shows
        // ✓, with 0 shows …, and with 1 shows nothing because the retry button takes its place.
        holder.statusText.setText(type == 0 ? TEXT_TICKS[status] : status == 2 ? "✓" : status == 0 ? "…" : "");
        if (type == 0) {
            holder.messageText.setText(message);
            holder.messageText.setBackgroundResource(mine ? R.color.chat_mine : R.color.chat_theirs);
            // Text rows return here, before any picture listeners are set.
            return;
        }
        if (mine) {
            // My pictures load from the local file; the stranger's load from the server under
            // IMAGE_URL_PREFIX.
            Glide.with(context).load(new File(message)).placeholder(R.drawable.placehoder).into(holder.messageImage);
        } else {
            Glide.with(context).load(IMAGE_URL_PREFIX + message).placeholder(R.drawable.placehoder).into(holder.messageImage);
        }
        holder.messageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casting the context requires the adapter to be created with an Activity; the
                // fragment gets the same message and mine the row was drawn with.
                FullScreenImageFragment.newInstance(message, mine).show(((Activity) context).getFragmentManager(), "image");
            }
        });
        holder.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the listener the stored message, the row id and the message type of this
                // row.
                listener.retry(message, id, type);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor counts as no rows, so a cursor closed elsewhere yields an empty
        // list instead of a failed read.
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    public interface MessageRetryListener {
        void retry(String imagePath, long messageId, int conferenceType);
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView messageText, statusText;
        final ImageView messageImage;
        final Button retryButton;

        MessageHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
            messageImage = (ImageView) itemView.findViewById(R.id.iv_message);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            retryButton = (Button) itemView.findViewById(R.id.btn_retry);
        }
    }
}
