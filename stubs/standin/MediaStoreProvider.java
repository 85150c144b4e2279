/*
 * Stand-in for the device's media store (authority "media"), which the host, Robolectric, does
 * not have. It keeps the inserted rows in memory with its own _id, answers query and update by
 * _data, and gives its rows an audio type. Tests and the README's run register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "title", "is_ringtone", "is_notification", "is_alarm", "is_music"};
    private final List<ContentValues> rows = new ArrayList<ContentValues>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_id", nextId++);
        rows.add(row);
        return ContentUris.withAppendedId(uri, row.getAsLong("_id"));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (ContentValues row : matching(uri, selectionArgs)) {
            Object[] values = new Object[COLUMNS.length];
            for (int i = 0; i < COLUMNS.length; i++) {
                values[i] = row.get(COLUMNS[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> found = matching(uri, selectionArgs);
        for (ContentValues row : found) {
            Long id = row.getAsLong("_id");
            row.putAll(values);
            row.put("_id", id);
        }
        return found.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> found = matching(uri, selectionArgs);
        rows.removeAll(found);
        return found.size();
    }

    @Override
    public synchronized String getType(Uri uri) {
        return matching(uri, null).isEmpty() || idOf(uri) < 0 ? null : "audio/mpeg";
    }

    /** The rows of the row URI's _id, or of the _data in selectionArgs[0], or all. */
    private List<ContentValues> matching(Uri uri, String[] selectionArgs) {
        long id = idOf(uri);
        List<ContentValues> found = new ArrayList<ContentValues>();
        for (ContentValues row : rows) {
            if ((id < 0 || row.getAsLong("_id") == id)
                    && (selectionArgs == null || selectionArgs[0].equals(row.getAsString("_data")))) {
                found.add(row);
            }
        }
        return found;
    }

    private static long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }
}
