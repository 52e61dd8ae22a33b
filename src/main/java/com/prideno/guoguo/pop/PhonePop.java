/*
 * Shows a focusable popup holding a vertical list of phone entries. The caller fills it with
 * setData, handles taps through setOnItemClickListener and shows it centred over the Activity's
 * window. The adapter is created once with an empty list and kept for the popup's whole life.
 */
package com.prideno.guoguo.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prideno.guoguo.R;
import com.prideno.guoguo.adapter.PhoneAdapter;
import com.prideno.guoguo.bean.AllBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup list of the phone numbers read from a picture, one row each, to pick the recipient's.
 */
public class PhonePop extends PopupWindow {
    private final Context context;
    private final PhoneAdapter adapter = new PhoneAdapter(new ArrayList<>());

    public PhonePop(Context context) {
        // The last argument makes the popup focusable, so it takes key and touch focus from the
        // window below.
        super(LayoutInflater.from(context).inflate(R.layout.pop_phone, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        // An opaque white background; with a background drawable and focus set, a tap outside the
        // popup or Back closes it.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        RecyclerView rcv = getContentView().findViewById(R.id.pop_phone_rcv);
        rcv.setLayoutManager(new LinearLayoutManager(context));
        rcv.setAdapter(adapter);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setData(List<AllBean> phones) {
        // Replaces the whole list, so rows from an earlier call are dropped.
        adapter.setNewData(phones);
    }

    /** Shows the list in the middle of the screen. */
    public void showPop() {
        // The context must be an Activity, or this cast throws ClassCastException; the decor view
        // only supplies the window the popup attaches to.
        View root = ((Activity) context).getWindow().getDecorView();
        showAtLocation(root, Gravity.CENTER, 0, 0);
    }
}
