/*
 * Writes a Bitmap to disk as a PNG. The file name is built from a directory path and a base name,
 * a missing directory is created and any existing file is replaced. Success is reported as a
 * boolean instead of by throwing.
 */
package com.eldero.android.platform.util;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaver  {
    /**
     * 保存bitmap图片，PNG格式
     *
     * @param bitmap            需要保存的bitmap
     * @param destDirPath       保存的文件路径，需以"/"结尾
     * @param fileNameWithOutPr 保存的文件名，不带后缀
     * @return true保存成功，false保存失败
     */
    public static boolean saveBitmap(Bitmap bitmap, String destDirPath,
                                     String fileNameWithOutPr) {
        boolean result = false;
        if (null == bitmap) {
            return result;
        }

        fileNameWithOutPr += ".png";
        try {
            File dirFile = new File(destDirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // The path is joined by plain concatenation, so destDirPath needs its trailing
            // separator: "/a/b/" with "img" gives "/a/b/img.png", while "/a/b" gives
            // "/a/bimg.png".
            File destFile = new File(destDirPath + fileNameWithOutPr);
            if (destFile.exists()) {
                destFile.delete();
            }

            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(destFile));
            // PNG is lossless, so the quality of 100 has no effect. The result becomes true
            // whenever no exception is thrown, whatever compress returns.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            result = true;
        } catch (Exception e) {
        }
        return result;
    }
}
