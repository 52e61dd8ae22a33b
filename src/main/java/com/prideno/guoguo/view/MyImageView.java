/*
 * An ImageView subclass with no added behaviour; the (Context, AttributeSet) constructor lets
 * layouts inflate it.
 */
package com.prideno.guoguo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's ImageView, used in its layouts.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
