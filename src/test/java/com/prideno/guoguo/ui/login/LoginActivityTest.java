/*
 * Covers the login screen. A correct login stores the user and closes the screen with a result,
 * and bad input stops at the first check that fails. The forgot and register links start their own
 * screens.
 */
package com.prideno.guoguo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.bean.UserBean;
import com.prideno.guoguo.cache.CommonFunction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class LoginActivityTest extends ServerTestCase {

    /**
     * Runs the click, then drains the main looper so posted work has run before the caller checks
     * anything.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRegisteredAgentLogsIn() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.etPhone.setText(DEMO_TEL);
        a.etPassword.setText(DEMO_PASSWORD);
        click(a.findViewById(R.id.btn_confirm));
        // Login is asynchronous; the screen finishes once the server answers.
        waitUntil(a::isFinishing);
        // Result 101 with the value extra is how the screen reports success to its caller.
        assertEquals(101, shadowOf(a).getResultCode());
        assertEquals("登录成功", shadowOf(a).getResultIntent().getStringExtra("value"));
        UserBean user = CommonFunction.getUserBean(app);
        assertFalse(user.getToken().isEmpty());
        assertEquals(DEMO_TEL, user.getAgent().getTel());
    }

    @Test
    public void badInputShowsItsHintAndAWrongPasswordTheServersMessage() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds phone, password and the expected toast. Rows follow the check order:
        // empty phone, a ten-digit phone, empty password, then the server's rejection.
        String[][] steps = {{"", "", a.getString(R.string.login_phone_hit)},
                {"1380000000", "", a.getString(R.string.register_phone_error_hit)},
                {DEMO_TEL, "", a.getString(R.string.login_password_hit)},
                {DEMO_TEL, "654321", "账号或密码错误"}};
        for (String[] s : steps) {
            a.etPhone.setText(s[0]);
            a.etPassword.setText(s[1]);
            click(a.findViewById(R.id.btn_confirm));
            waitForToast(s[2]);
        }
        // No failed attempt stored a user or closed the screen.
        assertNull(CommonFunction.getUserBean(app));
        assertFalse(a.isFinishing());

        click(a.findViewById(R.id.tv_forget));
        Intent forget = shadowOf(a).getNextStartedActivity();
        assertEquals(ForgetPsdActivity.class.getName(), forget.getComponent().getClassName());
        // Code 2 opens the password screen in forgot-password mode.
        assertEquals(2, forget.getIntExtra("code", 0));
        click(a.findViewById(R.id.tv_apply_acount));
        IntentForResult register = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        // A 101 result from register closes the login screen too.
        shadowOf(a).receiveResult(register.intent, 101, new Intent());
        assertTrue(a.isFinishing());
    }
}
