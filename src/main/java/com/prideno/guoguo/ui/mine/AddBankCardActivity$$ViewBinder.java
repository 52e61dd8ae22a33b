/*
 * Binds the five bank-card input fields, the code button and the refresh layout into the
 * activity's fields. It routes clicks on the code button and the confirm button to the same
 * onViewClicked, which tells them apart by view id. Every lookup is required, so the layout must
 * contain all eight ids.
 */
package com.prideno.guoguo.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;

public class AddBankCardActivity$$ViewBinder<T extends AddBankCardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.et_num, "field 'etNum'");
        target.etNum = finder.castView(view, R.id.et_num, "field 'etNum'");
        view = finder.findRequiredView(source, R.id.et_bank, "field 'etBank'");
        target.etBank = finder.castView(view, R.id.et_bank, "field 'etBank'");
        view = finder.findRequiredView(source, R.id.et_kaifuhang, "field 'etKaifuhang'");
        target.etKaifuhang = finder.castView(view, R.id.et_kaifuhang, "field 'etKaifuhang'");
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        // The description names both the field and the method, so a missing id reports which
        // binding needed it.
        view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
        target.tvGetcode = finder.castView(view, R.id.tv_getcode, "field 'tvGetcode'");
        // DebouncingOnClickListener drops taps that follow an accepted tap too closely, so a quick
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
        target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
        // The confirm button is not kept in a field; only its click handler is attached.
        view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the seven fields are cleared; the click listeners set in bind stay on the views.
        target.etName = null;
        target.etNum = null;
        target.etBank = null;
        target.etKaifuhang = null;
        target.etPhone = null;
        target.tvGetcode = null;
        target.smoothRefreshLayout = null;
    }
}
