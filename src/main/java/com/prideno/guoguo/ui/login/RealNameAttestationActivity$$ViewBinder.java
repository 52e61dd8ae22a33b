/*
 * Connects the activity's layout to its view fields and sends clicks on ten of those views to one
 * handler. bind looks up twenty views by id in source, casts each one to its field's type and
 * stores it on the target. For the ten clickable views it also attaches a listener that calls
 * target.onViewClicked. unbind nulls the same twenty fields. bind has to run after the layout is
 * in place, because every lookup is required and fails when the view is missing.
 */
package com.prideno.guoguo.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.prideno.guoguo.R;

/**
 * T is bounded by the activity, so bind and unbind can reach its public view fields and
 * onViewClicked directly.
 */
public class RealNameAttestationActivity$$ViewBinder<T extends com.prideno.guoguo.ui.login.RealNameAttestationActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // The local view is reused for each clickable entry, so the one found View is both stored
        // in the field and given the listener.
        View view;
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
        target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
        // DebouncingOnClickListener lets a quick double tap run doClick only once instead of
        // twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                // Every clickable view calls this same method with itself as v, and the activity
                // tells them apart by v's id.
                target.onViewClicked(v);
            }
        });
        // Views that take no click binding are found and cast in one nested call. castView fails
        // if the layout's view is not an instance of the field's declared type.
        target.etAreaName = finder.castView(finder.findRequiredView(source, R.id.et_area_name, "field 'etAreaName'"), R.id.et_area_name, "field 'etAreaName'");
        target.etTitle = finder.castView(finder.findRequiredView(source, R.id.et_title, "field 'etTitle'"), R.id.et_title, "field 'etTitle'");
        target.etName = finder.castView(finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
        target.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
        target.etIdcardNum = finder.castView(finder.findRequiredView(source, R.id.et_idcard_num, "field 'etIdcardNum'"), R.id.et_idcard_num, "field 'etIdcardNum'");
        // The address field is declared with a custom text view type, so the view with this id
        // must be that type or a subclass.
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        target.etAddressDetail = finder.castView(finder.findRequiredView(source, R.id.et_address_detail, "field 'etAddressDetail'"), R.id.et_address_detail, "field 'etAddressDetail'");
        target.tvIntro = finder.castView(finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro'"), R.id.tv_intro, "field 'tvIntro'");
        // The two checkboxes get no click binding here; the activity attaches their checked-change
        // listeners itself.
        target.cbTabOne = finder.castView(finder.findRequiredView(source, R.id.cb_tab_one, "field 'cbTabOne'"), R.id.cb_tab_one, "field 'cbTabOne'");
        target.cbTabTwo = finder.castView(finder.findRequiredView(source, R.id.cb_tab_two, "field 'cbTabTwo'"), R.id.cb_tab_two, "field 'cbTabTwo'");
        // The three id-card images and the four story images below all follow the same pattern:
        // required lookup, cast, then a debounced click sent to onViewClicked.
        view = finder.findRequiredView(source, R.id.img_idcard_z, "field 'imgIdcardZ' and method 'onViewClicked'");
        target.imgIdcardZ = finder.castView(view, R.id.img_idcard_z, "field 'imgIdcardZ'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_idcard_b, "field 'imgIdcardB' and method 'onViewClicked'");
        target.imgIdcardB = finder.castView(view, R.id.img_idcard_b, "field 'imgIdcardB'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_idcard_s, "field 'imgIdcardS' and method 'onViewClicked'");
        target.imgIdcardS = finder.castView(view, R.id.img_idcard_s, "field 'imgIdcardS'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_story_1, "field 'imgStory1' and method 'onViewClicked'");
        target.imgStory1 = finder.castView(view, R.id.img_story_1, "field 'imgStory1'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_story_2, "field 'imgStory2' and method 'onViewClicked'");
        target.imgStory2 = finder.castView(view, R.id.img_story_2, "field 'imgStory2'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_story_3, "field 'imgStory3' and method 'onViewClicked'");
        target.imgStory3 = finder.castView(view, R.id.img_story_3, "field 'imgStory3'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_story_4, "field 'imgStory4' and method 'onViewClicked'");
        target.imgStory4 = finder.castView(view, R.id.img_story_4, "field 'imgStory4'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        // The submit button is the tenth and last clickable view.
        view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
        target.btn = finder.castView(view, R.id.btn, "field 'btn'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View v) {
                target.onViewClicked(v);
            }
        });
        // The refresh layout is the last field bound, and the activity passes it to setOverScroll.
        target.smoothRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'"), R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.tvType = null;
        target.etAreaName = null;
        target.etTitle = null;
        target.etName = null;
        target.etPhone = null;
        target.etIdcardNum = null;
        target.tvAddress = null;
        target.etAddressDetail = null;
        target.tvIntro = null;
        target.cbTabOne = null;
        target.cbTabTwo = null;
        target.imgIdcardZ = null;
        target.imgIdcardB = null;
        target.imgIdcardS = null;
        target.imgStory1 = null;
        target.imgStory2 = null;
        target.imgStory3 = null;
        target.imgStory4 = null;
        target.btn = null;
        target.smoothRefreshLayout = null;
    }
}
