/*
 * Reads and deletes the child's app list in a local SQLite table. The constructor only builds an
 * open helper: the database file and the table are created lazily, on the first
 * getReadableDatabase or getWritableDatabase call. That is why ScreensTest.store queries once
 * before it opens the file directly.
 */
package com.sm.guardparent.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sm.guardparent.bean.CommLockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The child's apps, one row each, in the table commlockinfo of guard_parent.db.
 */
public class CommLockInfoManager {

    public static final String DB_NAME = "guard_parent.db";
    public static final String TABLE = "commlockinfo";

    private final SQLiteOpenHelper dbHelper;

    public CommLockInfoManager(Context context) {
        // Schema version 1 with an empty onUpgrade, so raising the version would keep the existing
        // table unchanged.
        dbHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // packageName is the primary key, so there is at most one row per app; the two
                // flags are stored as integers that default to 0.
                db.execSQL("CREATE TABLE " + TABLE + " (packageName TEXT PRIMARY KEY, appName TEXT, "
                        + "isLocked INTEGER NOT NULL DEFAULT 0, isSysApp INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Returns the rows in the order the query gives them, and treats any nonzero flag as true; an
     * empty table gives an empty list, never null. The finally block closes the cursor even if
     * reading a row throws.
     */
    public List<CommLockInfo> getAllCommLockInfos() {
        List<CommLockInfo> infos = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE,
                new String[]{"packageName", "appName", "isLocked", "isSysApp"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                infos.add(new CommLockInfo(cursor.getString(0), cursor.getString(1),
                        cursor.getInt(2) != 0, cursor.getInt(3) != 0));
            }
        } finally {
            cursor.close();
        }
        return infos;
    }

    /**
     * Deletes one row per entry, matched by package name. An entry with no matching row deletes
     * nothing, and an empty list changes nothing. Each delete runs as its own statement.
     */
    public void deleteCommLockInfoTable(List<CommLockInfo> infos) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (CommLockInfo info : infos) {
            db.delete(TABLE, "packageName = ?", new String[]{info.getPackageName()});
        }
    }
}
