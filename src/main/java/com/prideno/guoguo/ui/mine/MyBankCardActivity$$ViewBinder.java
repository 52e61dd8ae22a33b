/*
 * Binds the refresh layout, the card list and the add-card row into the activity's fields. A click
 * on the add-card row calls the no-argument onViewClicked.
 */
package com.prideno.guoguo.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prideno.guoguo.R;

public class MyBankCardActivity$$ViewBinder<T extends MyBankCardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The layout id smoothRefreshLayout fills the field mRefreshLayout, so renaming either one
        // means changing this pair together.
        view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.add_card_title_ll, "field 'addCardTitlell' and method 'onViewClicked'");
        target.addCardTitlell = finder.castView(view, R.id.add_card_title_ll, "field 'addCardTitlell'");
        // The row is both stored in a field and given the debounced click handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.addCardTitlell = null;
    }
}
