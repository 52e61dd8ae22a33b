package com.prideno.guoguo.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectStyleActivityTest extends ServerTestCase {

    @Test
    public void theThreeChoicesOpenTheirIntakeScreens() {
        SelectStyleActivity a = Robolectric.buildActivity(SelectStyleActivity.class).setup().get();
        int[] ids = {R.id.style_one, R.id.style_two, R.id.style_three};
        Class<?>[] screens = {NewPutInActivity.class, NewPutawayActivity.class, RapidWarehousingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
