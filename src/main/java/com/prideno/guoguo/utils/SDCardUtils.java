/*
 * Queries external storage state and free space, and builds or empties folders under
 * <external>/com.prideno.guoguo. The space methods turn a StatFs reading into bytes, and delDir
 * and creatDir compose the same base folder from the external storage directory.
 */
package com.prideno.guoguo.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardUtils {
    public SDCardUtils() {
        // Throwing here stops this static-only class from being instantiated, even though the
        // constructor is public.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 判断SDCARD是否挂载
     */
    public static boolean isSDCARDMounted() {
        // Same check as isSDCardEnable: only the MEDIA_MOUNTED state counts, so read-only media
        // return false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true
                : false;
    }

    /**
     * 获取SD卡的完整空间大小
     */
    public static long getSDCardAllSize() {
        if (isSDCardEnable()) {
            StatFs stat = new StatFs(getSDCardPath());
            // 获取空闲的数据块的数量
            long availableBlocks = (long) stat.getAvailableBlocks() - 4;
            // The result is available blocks less four, times block size; the long cast above
            // keeps the product out of int range. Example: 1000 available blocks of 4096 bytes
            // give 996 × 4096 = 4,079,616.
            return stat.getBlockSize() * availableBlocks;
        }
        return 0;
    }

    /**
     * 获取SD卡的剩余空间大小
     *
     * @return 剩余空间
     */
    public static long getFreeBytes(String filePath) {
        // 如果是sd卡的下的路径, 则获取sd卡可用容量
        if (filePath.startsWith(getSDCardPath())) {
            // getSDCardPath ends with a separator, so only paths inside the external root match;
            // any other path is measured on the data partition.
            filePath = getSDCardPath();
        } else {// 如果是内部存储的路径, 则获取内存存储的可用容量
            filePath = Environment.getDataDirectory().getAbsolutePath();
        }
        StatFs stat = new StatFs(filePath);
        // Same four-block reserve as above.
        long availableBlocks = (long) stat.getAvailableBlocks() - 4;
        return stat.getBlockSize() * availableBlocks;
    }

    /**
     * 获取系统存储路径
     */
    public static String getRootDirectoryPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }

    public static String getSDCardPath() {
        // The trailing separator is part of the prefix that getFreeBytes matches against.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static boolean isSDCardEnable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * Works under <external>/com.prideno.guoguo/val/. A missing directory is created. Otherwise
     * only its direct entries are deleted, and non-empty subdirectories fail to delete and remain.
     * Nothing happens when storage is not mounted.
     */
    public static void delDir(String val) {
        if (isSDCARDMounted()) {
            String mDir;
            mDir = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + "com.prideno.guoguo"
                    + File.separator + val + File.separator;
            File dir = new File(mDir);
            if (!dir.exists()) {// 判断文件是否存在，不存在时创建文件
                dir.mkdirs();// 创建文件夹
            } else {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    public static String creatDir(String val, String imgName) {
        String mDir;
        // No trailing separator here, so one is added before imgName below.
        mDir = Environment.getExternalStorageDirectory().getPath()
                + File.separator + "com.prideno.guoguo"
                + File.separator + val;
        File dir = new File(mDir);
        if (!dir.exists()) {// 判断文件是否存在，不存在时创建文件
            dir.mkdirs();// 创建文件夹
        }
        // Only the directory is created; the returned path names a file that need not exist yet.
        mDir += File.separator + imgName;

        return mDir;
    }


}
