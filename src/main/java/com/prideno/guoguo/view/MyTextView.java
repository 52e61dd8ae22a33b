/*
 * A TextView subclass with no added behaviour; the (Context, AttributeSet) constructor lets
 * layouts inflate it.
 */
package com.prideno.guoguo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView, used in its layouts.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
