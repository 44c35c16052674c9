/*
 * Measures and empties the app's internal and external cache folders and reports through a
 * MineContract.Callback. computeCacheSize totals file lengths recursively with sizeOf and formats
 * the sum; clearCache empties each folder depth-first with deleteIn, so each directory is empty
 * before its own delete, keeps the folders themselves, then calls clearSuccess.
 */
package com.eldero.android.product.application.mvp;

import android.content.Context;

import com.eldero.android.platform.base.App;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: the internal and external cache folders. The size is "" when they are empty.
 */
public class NavigationModel {

    public void computeCacheSize(MineContract.Callback callback) {
        Context context = App.getAppContext();
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // Example: 512,000 bytes is below 1,048,576, so it shows 500.0KB; 3,145,728 bytes shows
        // 3.0MB.
        callback.computeSuccess(size == 0 ? "" : size < 1024 * 1024
                ? String.format(Locale.CHINA, "%.1fKB", size / 1024f)
                : String.format(Locale.CHINA, "%.1fMB", size / 1024f / 1024f));
    }

    public void clearCache(MineContract.Callback callback) {
        Context context = App.getAppContext();
        deleteIn(context.getCacheDir());
        deleteIn(context.getExternalCacheDir());
        callback.clearSuccess();
    }

    private static long sizeOf(File file) {
        if (file == null) return 0;
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, so the file's own length is counted.
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }

    private static void deleteIn(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteIn(child);
            child.delete();
        }
    }
}
