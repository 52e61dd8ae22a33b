/*
 * Binds the activity's views to its public fields and routes its clicks. bind finds each required
 * view by id in source, casts it into the matching field of target, and gives clickable ids a
 * DebouncingOnClickListener that calls onViewClicked. unbind clears the fields again.
 */
package com.prideno.guoguo.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;

/**
 * The type parameter lets the same binder serve TakePhotoDiscernActivity and any subclass, because
 * every assignment goes through the shared field names.
 */
public class TakePhotoDiscernActivity$$ViewBinder<T extends TakePhotoDiscernActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails on a missing id and reports the quoted description, so the layout
        // must contain every id listed here.
        target.surfaceView = finder.castView(finder.findRequiredView(source, R.id.svCameraScan, "field 'surfaceView'"), R.id.svCameraScan, "field 'surfaceView'");
        // One local is reused for each view that needs both a field and a listener, so the
        // listener is attached to the same instance that was stored.
        View view;
        view = finder.findRequiredView(source, R.id.save_tv_num, "field 'saveTvNum' and method 'onViewClicked'");
        target.saveTvNum = finder.castView(view, R.id.save_tv_num, "field 'saveTvNum'");
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.save_tv_floor, "field 'saveTvFloor' and method 'onViewClicked'");
        target.saveTvFloor = finder.castView(view, R.id.save_tv_floor, "field 'saveTvFloor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Plain input fields are bound without listeners. Their behaviour comes from the watchers
        // the activity adds in initData.
        target.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.del_one, "field 'delOne' and method 'onViewClicked'");
        target.delOne = finder.castView(view, R.id.del_one, "field 'delOne'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etName = finder.castView(finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.del_two, "field 'delTwo' and method 'onViewClicked'");
        target.delTwo = finder.castView(view, R.id.del_two, "field 'delTwo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etNumber = finder.castView(finder.findRequiredView(source, R.id.et_number, "field 'etNumber'"), R.id.et_number, "field 'etNumber'");
        // et_company is a clickable TextView rather than an input. Its click starts the
        // courier-company lookup in onViewClicked.
        view = finder.findRequiredView(source, R.id.et_company, "field 'etCompany' and method 'onViewClicked'");
        target.etCompany = finder.castView(view, R.id.et_company, "field 'etCompany'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etApply = finder.castView(finder.findRequiredView(source, R.id.et_apply, "field 'etApply'"), R.id.et_apply, "field 'etApply'");
        target.phone_rcv = finder.castView(finder.findRequiredView(source, R.id.phone_rcv, "field 'phone_rcv'"), R.id.phone_rcv, "field 'phone_rcv'");
        target.save_et_pay = finder.castView(finder.findRequiredView(source, R.id.save_et_pay, "field 'save_et_pay'"), R.id.save_et_pay, "field 'save_et_pay'");
        // btn submits the storage request. onViewClicked validates the form before sending.
        view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
        target.btn = finder.castView(view, R.id.btn, "field 'btn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.imgPreview = finder.castView(finder.findRequiredView(source, R.id.img_preview, "field 'imgPreview'"), R.id.img_preview, "field 'imgPreview'");
        // del_number, voice and voice2 get only a click listener and no field, because the
        // activity never reads them directly.
        view = finder.findRequiredView(source, R.id.del_number, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.voice, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.voice2, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Only the fields are nulled. Listeners stay attached to the views, which belong to the
     * activity's layout.
     */
    @Override
    public void unbind(T target) {
        target.surfaceView = null;
        target.saveTvNum = null;
        target.saveTvFloor = null;
        target.etPhone = null;
        target.delOne = null;
        target.etName = null;
        target.delTwo = null;
        target.etNumber = null;
        target.etCompany = null;
        target.etApply = null;
        target.phone_rcv = null;
        target.save_et_pay = null;
        target.btn = null;
        target.imgPreview = null;
    }
}
