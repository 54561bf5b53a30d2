/*
 * Stand-in for the key-value store library, which no registry serves: a working replacement with
 * only the members the app calls. init names the SQLite database; getInstance hands out its store.
 */
package com.pririvia.androidkeyvaluestore;

import android.content.Context;

import com.pririvia.androidkeyvaluestore.core.KVManger;

public class KVStore {

    private static KVManger instance;

    public static void init(Context context, String databaseName) {
        instance = new KVManger(context.getApplicationContext(), databaseName);
    }

    public static KVManger getInstance() {
        return instance;
    }
}
