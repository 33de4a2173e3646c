/*
 * Base for the repositories: each instance gets its own SQLiteDatabase from Access when it is
 * constructed and shares it with subclass methods through the protected field; openDatabase swaps
 * in a fresh one after a close.
 */
package com.rendavel.freebibliastrong.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendavel.freebibliastrong.utils.Access;

public abstract class AbstractRepository {

    protected Context context;
    protected SQLiteDatabase database;
    public AbstractRepository(Context context){
        this.database = new Access(context).getDatabase();
        this.context = context;
    }

    public SQLiteDatabase openDatabase(){
        this.database = new Access(context).getDatabase();
        return database;
    }
}
