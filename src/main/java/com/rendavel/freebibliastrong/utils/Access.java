/*
 * Gives lazy access to the app's SQLite database through AccessHelper. getDatabase opens a
 * writable connection whenever none exists or the last one was closed, so one instance can be
 * closed and then reused.
 */
package com.rendavel.freebibliastrong.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendavel.freebibliastrong.custom.CustomHelper;

public class Access {

    private CustomHelper openHelper;
    private SQLiteDatabase database;

    public Access(Context context) {
        this.openHelper = new AccessHelper(context);
    }

    public void open() {
        this.database = openHelper.getWritableDatabase();
    }

    /**
     * Because of the reopen check, callers need not call open first.
     */
    public SQLiteDatabase getDatabase() {
        if (this.database == null || !this.database.isOpen()) {
            open();
        }
        return this.database;
    }

    public void close() {
        if (this.database != null) {
            this.database.close();
        }
    }
}
