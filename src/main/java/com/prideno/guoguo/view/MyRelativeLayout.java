/*
 * A RelativeLayout subclass with no added behaviour; the (Context, AttributeSet) constructor lets
 * layouts inflate it.
 */
package com.prideno.guoguo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The app's RelativeLayout, used in its layouts.
 */
public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
