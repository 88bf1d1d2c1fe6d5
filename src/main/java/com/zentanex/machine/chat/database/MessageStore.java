/*
 * Keeps chat messages in one SQLite table through a single helper bound to the application
 * context. Callers insert a row per message, update its status by id as it moves on, and read all
 * rows in id order into a cursor that MessageAdapter then owns; clear empties the table for a new
 * conversation.
 */
package com.zentanex.machine.chat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The messages of the current conversation. direction is 0 for mine and 1 for the stranger's;
 * status is 0 pending, then 1 and 2 (see MessageAdapter).
 */
public class MessageStore extends SQLiteOpenHelper {

    private static MessageStore instance;
    private final Context context;

    private MessageStore(Context context) {
        super(context, "chat.db", null, 1);
        this.context = context;
    }

    /** Once opened, the store is also found with a null Context. */
    public static synchronized MessageStore getInstance(Context context) {
        // Comparing against the application context lets every activity of the app share one
        // helper; a new one is made only when none exists or the application context differs.
        if (instance == null || context != null && instance.context != context.getApplicationContext()) {
            instance = new MessageStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // status falls back to 0, pending, when an insert leaves it out; AUTOINCREMENT keeps _id
        // rising, so ordering by it is insertion order.
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, "
                + "message TEXT, direction INTEGER NOT NULL, status INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insertMessage(int type, String message, int direction, int status) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("message", message);
        values.put("direction", direction);
        values.put("status", status);
        // Returns the new row id, or -1 if the insert failed.
        return getWritableDatabase().insert("messages", null, values);
    }

    public void updateStatus(long messageId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // An id with no row updates nothing.
        getWritableDatabase().update("messages", values, "_id = ?", new String[]{String.valueOf(messageId)});
    }

    /** Oldest first. */
    public Cursor getMessages() {
        // The caller must close the returned cursor, which MessageAdapter.changeCursor does when
        // it is replaced.
        return getWritableDatabase().query("messages", null, null, null, null, null, "_id");
    }

    public void clear() {
        // Deletes every row but keeps the table.
        getWritableDatabase().delete("messages", null, null);
    }
}
