/*
 * Stand-in for com.shenglian.utils.storage.StorageUtils: the project's own small replacement, written
 * from how the app calls it. getDir() names the folder for the app's files, ending with "/".
 */
package com.shenglian.utils.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    private final Context context;

    public StorageUtils(Context context) {
        this.context = context;
    }

    /** The app's external files folder (its internal one when none is mounted); shared storage without a context. */
    public String getDir() {
        File dir;
        if (context == null) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = context.getExternalFilesDir(null);
            if (dir == null) dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }
}
