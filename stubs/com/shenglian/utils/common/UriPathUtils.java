/*
 * Stand-in for com.shenglian.utils.common.UriPathUtils: the project's own small replacement, written
 * from how the app calls it. Turns the Uri of a picked image into its file path, or null when the Uri
 * names no file.
 */
package com.shenglian.utils.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriPathUtils {

    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids read "<volume or media type>:<path or row id>".
            String[] id = DocumentsContract.getDocumentId(uri).split(":");
            if (id.length < 2) return null;
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && "primary".equalsIgnoreCase(id[0])) {
                return Environment.getExternalStorageDirectory() + "/" + id[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && "image".equals(id[0])) {
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{id[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) return queryData(context, uri, null, null);
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
