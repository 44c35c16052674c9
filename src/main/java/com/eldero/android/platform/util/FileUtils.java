/*
 * Turns a picture's Uri, or a path string, into a File, and checks whether a File exists. Only
 * getFileByUri does any lookup, and it does so only for a non-file Uri, by asking the content
 * resolver.
 */
package com.eldero.android.platform.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件相关的一些方法
 */
public class FileUtils {

    /**
     * The file behind a picture's Uri: a file Uri's own path, or the data column of a media content Uri.
     */
    public static File getFileByUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String path = null;
        // Only the data column is requested and only the first row is read. A null cursor or an
        // empty result leaves path null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        // Null here means the resolver gave no path, so callers must check before using the
        // result.
        return path == null ? null : new File(path);
    }

    public static File newFile(String file) {
        return new File(file);
    }

    public static boolean isFileExists(File file) {
        // A null file counts as absent rather than throwing.
        if (file != null && file.exists()) {
            return true;
        }
        return false;
    }
}
