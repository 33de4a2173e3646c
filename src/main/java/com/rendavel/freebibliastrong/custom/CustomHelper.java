package com.rendavel.freebibliastrong.custom;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Opens the database bundled under assets/databases, copying it into the app's storage on first
 * open.
 */
public class CustomHelper extends SQLiteAssetHelper {

    public CustomHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
