/*
 * Shows a bottom-anchored dialog with one text field and a confirm button. Confirming passes the
 * trimmed text to the single registered listener and then closes the dialog. Subclasses change the
 * title, hint and field through the protected members.
 */
package com.prideno.guoguo.pop;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prideno.guoguo.R;

/**
 * The intake remark (备注) pop: a field and a confirm button at the bottom of the screen; confirming
 * hands the entered text (trimmed, "" when empty) to the listener.
 */
public class OutInRemarkPop {

    public interface OnTextChangedClickListener {
        void onTextChanged(String text);
    }

    /**
     * Built once in the constructor and reused by each show, so earlier text stays in the field
     * until clearInfo.
     */
    protected final Dialog dialog;
    protected final EditText editText;
    /**
     * Holds only one listener: a later add replaces the earlier one, and with none set, confirming
     * just closes the dialog.
     */
    private OnTextChangedClickListener listener;

    public OutInRemarkPop(Activity activity) {
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(R.layout.pop_out_in_remark);
        // Full screen width and the content's own height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        editText = dialog.findViewById(R.id.pop_edit);
        dialog.findViewById(R.id.pop_ok).setOnClickListener(v -> {
            if (listener != null) {
                // The text is trimmed, so "  12 " is delivered as "12" and a field holding only
                // spaces as "".
                listener.onTextChanged(editText.getText().toString().trim());
            }
            // Dismissed after the listener returns, and also when no listener is set.
            dialog.dismiss();
        });
    }

    public void addTextChangedClickListener(OnTextChangedClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    /** Empties the field (after a parcel is stored). */
    public void clearInfo() {
        editText.setText("");
    }

    /**
     * Takes string resource ids, not text.
     */
    protected void setTitle(int title, int hint) {
        ((TextView) dialog.findViewById(R.id.pop_title)).setText(title);
        editText.setHint(hint);
    }
}
