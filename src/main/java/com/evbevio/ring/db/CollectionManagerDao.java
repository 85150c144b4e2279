/*
 * Keeps saved ringtones as rows of one SQLite table, looked up and deleted by identification. Rows
 * are read back ordered by the autoincrement _id, so the list comes out in the order items were
 * saved. Each call goes through the helper, which creates the table the first time the database is
 * opened, and no cursor outlives a call.
 */
package com.evbevio.ring.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evbevio.ring.bean.RingtoneBean;

import java.util.LinkedList;

/**
 * The saved (favourite) ringtones, kept in SQLite in the order they were added.
 */
public class CollectionManagerDao {
    private static final String TABLE = "collection";
    private final SQLiteOpenHelper helper;

    public CollectionManagerDao(Context context) {
        // Version 1 with an empty onUpgrade: raising the version number would leave the existing
        // table exactly as it is.
        helper = new SQLiteOpenHelper(context, "collection.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " identification TEXT, audioTitle TEXT, downloadUrl TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Nothing here checks for an existing row, so adding the same identification twice stores two
     * rows, and both come back from queryAllCollection.
     */
    public void addCollection(RingtoneBean bean) {
        ContentValues values = new ContentValues();
        values.put("identification", bean.getIdentification());
        values.put("audioTitle", bean.getAudioTitle());
        values.put("downloadUrl", bean.getDownloadUrl());
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public void deleteCollection(String identification) {
        // Removes every row with this identification, duplicates included; an identification that
        // is not stored deletes nothing.
        helper.getWritableDatabase().delete(TABLE, "identification=?", new String[]{identification});
    }

    public boolean isExistByCollection(String identification) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"_id"},
                "identification=?", new String[]{identification}, null, null, null);
        try {
            // True when at least one row matches. The finally block closes the cursor even if
            // moveToFirst throws.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public LinkedList<RingtoneBean> queryAllCollection() {
        LinkedList<RingtoneBean> list = new LinkedList<RingtoneBean>();
        // Ordering by _id gives insertion order, because AUTOINCREMENT never hands out an id
        // again.
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"identification", "audioTitle", "downloadUrl"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                RingtoneBean bean = new RingtoneBean();
                bean.setIdentification(cursor.getString(0));
                bean.setAudioTitle(cursor.getString(1));
                bean.setDownloadUrl(cursor.getString(2));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
