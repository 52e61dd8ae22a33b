/*
 * Rotates a bitmap by the given degrees through a Matrix with filtering, for text recognition. At
 * 90 or 270 degrees, width and height swap in the result.
 */
package com.prideno.guoguo.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Picture preparation for text recognition.
 */
public class TesseractUtil {

    /** The bitmap turned clockwise by degrees. */
    public static Bitmap rotateToDegrees(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
