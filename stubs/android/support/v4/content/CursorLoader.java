// Stand-in for the support CursorLoader (android.support.v4.content.CursorLoader) over android.content.CursorLoader.
package android.support.v4.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Extends Loader directly, without the library's AsyncTaskLoader methods.
 */
public class CursorLoader extends Loader<Cursor> {

	public CursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		super(new android.content.CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder));
	}
}
