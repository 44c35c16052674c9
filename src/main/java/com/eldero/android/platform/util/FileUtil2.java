package com.eldero.android.platform.util;

import java.io.File;

/**
 * 文件相关的一些方法
 */
public class FileUtil2 {

    public static File newFile(String file) {
        return new File(file);
    }

    /**
     * Null-safe: a null file counts as not existing.
     */
    public static boolean isFileExists(File file) {
        if (file != null && file.exists()) {
            return true;
        }
        return false;
    }
}
