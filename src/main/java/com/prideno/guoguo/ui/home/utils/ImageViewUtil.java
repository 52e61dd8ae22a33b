/*
 * Resets a picture file's EXIF orientation tag to normal so viewers show it unrotated.
 */
package com.prideno.guoguo.ui.home.utils;

import android.media.ExifInterface;

import java.io.IOException;

public class ImageViewUtil {

   private void setPictureDegreeZero(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 修正图片的旋转角度，设置其不旋转。这里也可以设置其旋转的角度，可以传值过去，
            // 例如旋转90度，传值ExifInterface.ORIENTATION_ROTATE_90，需要将这个值转换为String类型的
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            // Writes the changed tag back to the file; an IOException is only printed and is not
            // passed to the caller.
            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
