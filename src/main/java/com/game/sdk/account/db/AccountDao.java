/*
 * Saved login accounts, one row per username, behind a lazily created process-wide helper. save
 * upserts a row stamped with the current time, exists and delete match by username, and last
 * returns the row saved most recently.
 */
package com.game.sdk.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地保存的登录账号（SQLite）
 */
public class AccountDao extends SQLiteOpenHelper {
    private static final String TABLE = "account";
    private static AccountDao instance;

    private AccountDao(Context context) {
        // Uses the application context so the singleton holds no Activity; the database file name
        // and schema version 1 are fixed here.
        super(context.getApplicationContext(), "sdk_account.db", null, 1);
    }

    public static synchronized AccountDao getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDao(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // username is the primary key, which lets save replace an existing row for the same name
        // instead of adding a duplicate.
        db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, password TEXT, token TEXT, login_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean exists(String username) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"username"}, "username=?", new String[]{username}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void save(String username, String password, String token) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        values.put("token", token);
        values.put("login_time", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes the old row for this username and inserts a fresh one, so its
        // login_time and rowid move forward and last picks this account next.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String username) {
        getWritableDatabase().delete(TABLE, "username=?", new String[]{username});
    }

    /**
     * 最后保存的账号 {username, password, token}，没有时为 null
     */
    public String[] last() {
        // Newest login_time comes first, and rowid breaks the tie when two saves land in the same
        // millisecond; the limit of 1 keeps only the top row.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"username", "password", "token"}, null, null, null, null, "login_time DESC, rowid DESC", "1");
        try {
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)} : null;
        } finally {
            cursor.close();
        }
    }
}
