/*
 * Checks that each of the five intake choices starts its own intake screen, pairing buttons with
 * screens by array index.
 */
package com.prideno.guoguo.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectStyleActivityTest extends ServerTestCase {

    @Test
    public void theFiveChoicesOpenTheirIntakeScreensTheLastTwoAfterTheOcrSignIn() throws Exception {
        SelectStyleActivity a = Robolectric.buildActivity(SelectStyleActivity.class).setup().get();
        int[] ids = {R.id.style_one, R.id.style_two, R.id.style_three, R.id.style_four, R.id.style_five};
        Class<?>[] screens = {NewPutInActivity.class, NewPutawayActivity.class, RapidWarehousingActivity.class,
                OcrPutInActivity.class, TakePhotoDiscernActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            // A one-slot array lets the lambda hand back the intent it took;
            // getNextStartedActivity removes it from the queue, so each pass sees only the start
            // from its own click.
            Intent[] next = new Intent[1];
            waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
            assertEquals(screens[i].getName(), next[0].getComponent().getClassName());
        }
    }
}
