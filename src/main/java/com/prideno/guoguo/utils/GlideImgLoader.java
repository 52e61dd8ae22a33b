/*
 * Loads pictures into ImageViews with Glide, from a URL or from a local File. The File overload of
 * show reads the bytes itself, so Glide is handed contents rather than a path.
 */
package com.prideno.guoguo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Image loading through Glide.
 */
public class GlideImgLoader {

    public static void showAdHit(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Unlike show(Context, ImageView, File), this passes the File to Glide by path.
     */
    public static void showAdverting(Context context, ImageView imageView, File file) {
        Glide.with(context).load(file).into(imageView);
    }

    /** A picture from a URL. */
    public static void show(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /** A local picture, read now: the crop file is rewritten under one name, so nothing may be cached by name. */
    public static void show(Context context, ImageView imageView, File file) {
        // The whole file is buffered in memory, and its length is cast to int, so it must be under
        // 2 GB.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        } catch (IOException e) {
            // A read failure clears the view instead of leaving the previous picture up.
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(bytes).into(imageView);
    }
}
