/*
 * Provides one shared instance that builds the app's folder path under the public Pictures
 * directory and creates folders on demand.
 */
package com.prideno.guoguo.ui.home.takephotoutils;

import android.os.Environment;

import java.io.File;

/**
 * Folders for taken pictures.
 */
public class FileUtils {
    private static final FileUtils INST = new FileUtils();

    public static FileUtils getInst() {
        return INST;
    }

    /** The app's folder in the shared pictures folder. */
    public String getSystemPhotoPath() {
        // Only builds the path; no folder is created until mkdir is called with it.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
                + File.separator + "com.prideno.guoguo";
    }

    public boolean mkdir(File dir) {
        // True when the folder already exists or mkdirs made it; false when creating it failed.
        return dir.exists() || dir.mkdirs();
    }
}
