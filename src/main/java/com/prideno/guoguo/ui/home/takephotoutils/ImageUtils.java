/*
 * Writes a bitmap as a JPEG at quality 70 and returns the path it wrote. With isDir, savePath is a
 * folder and the file name comes from the current time to the second, so two saves in the same
 * second write to the same file. Otherwise savePath is the file itself. A missing folder or parent
 * folder is created first.
 */
package com.prideno.guoguo.ui.home.takephotoutils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    /**
     * 保存Bitmap到指定路径
     */
    public static String saveToFile(String savePath, boolean isDir, Bitmap bmp) throws FileNotFoundException {
        File fileObj = null;
        if (isDir) {
            File folderObj = new File(savePath);

            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStr = format.format(date);
            String filename = timeStr + ".jpg";
            if (!folderObj.exists()) {
                FileUtils.getInst().mkdir(folderObj);
            }
            fileObj = new File(folderObj, filename);
        } else {
            fileObj = new File(savePath);
            if (!fileObj.getParentFile().exists()) {
                FileUtils.getInst().mkdir(fileObj.getParentFile());
            }
        }

        FileOutputStream fos = new FileOutputStream(fileObj);
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        IOUtil.closeStream(fos);
        return fileObj.getPath();
    }
}
