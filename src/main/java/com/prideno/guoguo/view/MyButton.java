/*
 * A Button subclass with no added behaviour; the (Context, AttributeSet) constructor lets layouts
 * inflate it.
 */
package com.prideno.guoguo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's Button, used in its layouts.
 */
public class MyButton extends Button {

    public MyButton(Context context) {
        super(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
