/*
 * Reuses the remark pop for a cash-on-delivery amount, with its own title and hint and a keyboard
 * limited to digits and a decimal point.
 */
package com.prideno.guoguo.pop;

import android.app.Activity;
import android.text.InputType;

import com.prideno.guoguo.R;

/**
 * The cash-on-delivery (到付) pop: the remark pop asking for an amount.
 */
public class DaoFuPop extends OutInRemarkPop {

    public DaoFuPop(Activity activity) {
        super(activity);
        setTitle(R.string.scanner_daofu, R.string.scanner_daofu_hint);
        // The amount still reaches the listener as trimmed text, not as a number.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
}
