package com.zentanex.machine.MovieShowBox.util;

import android.content.Context;
import android.os.Environment;

import com.zentanex.machine.MovieShowBox.data.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The app's download folder on external storage and the video files in it. */
public final class DownloadStorage {

	private DownloadStorage() {
	}

	public static boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The download folder, or null when there is no context or no external storage. */
	public static File getDownloadDir(Context context) {
		return context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
	}

	/** The video files of the folder, by name. */
	public static ArrayList<DownloadItem> listDownloads(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile() && file.getName().matches("(?i).+\\.(mp4|m4v|mkv|webm|3gp|avi|mov|flv)")) {
					DownloadItem item = new DownloadItem();
					item.path = file.getAbsolutePath();
					item.title = file.getName();
					items.add(item);
				}
			}
		}
		return items;
	}

	public static boolean delete(Context context, String path) {
		return new File(path).delete();
	}
}
