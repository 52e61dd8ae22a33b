/*
 * Shows that confirming on the registration-success screen starts the real-name verification
 * screen; idling the main looper lets the click's work run before the started activity is read.
 */
package com.prideno.guoguo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterSussActivityTest extends ServerTestCase {

    @Test
    public void confirmOpensTheRealNameVerification() {
        RegisterSussActivity a = Robolectric.buildActivity(RegisterSussActivity.class).setup().get();
        a.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RealNameAttestationActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
