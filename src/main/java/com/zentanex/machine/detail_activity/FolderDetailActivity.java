/*
 * Supplies TrackListActivity with the music files lying directly in root_folder_path, pairing a
 * LIKE that matches the folder's whole tree with a NOT LIKE that removes its subfolders. The
 * folder's own backslash, % and _ are escaped first, so only the added wildcards act as patterns.
 */
package com.zentanex.machine.detail_activity;

import android.provider.MediaStore;

import com.zentanex.machine.b.MediaLibrary;
import com.zentanex.machine.model.Announcement;

import java.util.ArrayList;

/**
 * The tracks directly in the folder named by the extras root_folder_path and root_folder_name.
 */
public class FolderDetailActivity extends TrackListActivity {

    public FolderDetailActivity() {
        super("root_folder_name", false);
    }

    @Override
    ArrayList<Announcement> loadTracks(MediaLibrary library) {
        // A % or _ in the path is escaped, so it matches only itself.
        String path = getIntent().getStringExtra("root_folder_path").replaceAll("[\\\\%_]", "\\\\$0");
        // Only the music directly in the folder, as the folder tab counts it.
        String[] args = {path + "/%", path + "/%/%"};
        // Example for folder /m: /m/a.mp3 matches only the first pattern and is kept, while
        // /m/x/a.mp3 matches both and is left out; /sdcard/My_Music becomes /sdcard/My\_Music, and
        // ESCAPE '\' makes such escapes literal.
        return library.getTracks(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.DATA + " LIKE ? ESCAPE '\\' AND "
                        + MediaStore.Audio.Media.DATA + " NOT LIKE ? ESCAPE '\\'", args, MediaStore.Audio.Media.TITLE);
    }
}
