package com.prideno.guoguo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Image loading through Glide.
 */
public class GlideImgLoader {

    public static void showAdHit(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void showAdverting(Context context, ImageView imageView, File file) {
        Glide.with(context).load(file).into(imageView);
    }
}
