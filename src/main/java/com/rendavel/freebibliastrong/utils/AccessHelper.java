/*
 * A database helper for the file named by Utils.getDatabaseName, at schema version 1.
 */
package com.rendavel.freebibliastrong.utils;

import android.content.Context;

import com.rendavel.freebibliastrong.custom.CustomHelper;

public class AccessHelper extends CustomHelper {
    public AccessHelper(Context context) {
        super(context, Utils.getDatabaseName(), null, 1);
    }
}
