/*
 * Checks that the bank-card screen lists its eight adapter items as soon as setup returns, with no
 * wait, and that the visible add-card row opens the add-bank-card screen once the main looper has
 * run the click's work.
 */
package com.prideno.guoguo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.prideno.guoguo.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyBankCardActivityTest extends ServerTestCase {

    @Test
    public void listsTheCardsAndTheAddRowOpensAddBankCard() {
        MyBankCardActivity a = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        assertEquals(8, a.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.addCardTitlell.getVisibility());
        a.addCardTitlell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AddBankCardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
