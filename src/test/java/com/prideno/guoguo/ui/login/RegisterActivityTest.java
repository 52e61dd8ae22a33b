/*
 * Drives the agent registration screen against the test server. The first test follows the
 * agreement link, sends a verification code to a fresh number, registers with the code the server
 * actually issued, and checks the stored agent, the server login, and that the login and
 * registration screens close while the success screen opens. The second test walks the form's
 * checks in order and ends with the server refusing a wrong code, leaving no account and nothing
 * cached.
 */
package com.prideno.guoguo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.cache.CommonFunction;
import com.prideno.guoguo.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends ServerTestCase {
    /**
     * A number other than DEMO_TEL, so registering it creates a new agent, while DEMO_TEL serves
     * as the already-registered case.
     */
    private static final String TEL = "13700000001";

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RegisterActivity launch() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Polls until the screen has set registrationUrl asynchronously after setup, so callers
        // never work with a screen that has not yet received it.
        waitUntil(() -> a.registrationUrl != null);
        return a;
    }

    private void sendCode(RegisterActivity a) throws Exception {
        a.etPhone.setText(TEL);
        click(a.tvGetcode);
        // Waiting for the sent toast ensures the server holds a code for TEL before a caller asks
        // for it with latestCode.
        waitForToast("验证码已发送");
    }

    @Test
    public void registersWithTheCodeTheServerSent() throws Exception {
        // Opened first so the test can show that a successful registration finishes the login
        // screen too.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity a = launch();
        assertEquals("加盟优势", a.homeTvTitleHead.getText().toString());
        assertEquals("零门槛开通代理点\n入库出库一站管理", a.homeTvTitleContent.getText().toString());
        click(a.findViewById(R.id.tv_agreement));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("注册协议", page.getStringExtra("title"));
        assertEquals(server.baseUrl() + "static/agreement.html", page.getStringExtra("url"));

        sendCode(a);
        // Sending a code starts a 120-second countdown and disables the button until it ends.
        assertEquals("剩（120S)", a.tvGetcode.getText().toString());
        assertFalse(a.tvGetcode.isEnabled());
        // Reads the code the server issued for TEL under the "agent_register" purpose, so the
        // registration passes the server's check.
        a.etCode.setText(server.latestCode(TEL, "agent_register"));
        a.etPassword.setText("abcdef");
        a.ckAgreement.setChecked(true);
        click(a.findViewById(R.id.btn_confirm));
        waitForToast("注册成功");

        assertEquals(TEL, CommonFunction.getUserBean(app).getAgent().getTel());
        // A newly registered agent starts with auditing "0".
        assertEquals("0", CommonFunction.getUserBean(app).getAgent().getAuditing());
        assertNotNull(server.login(TEL, "abcdef"));
        assertTrue(login.isFinishing());
        assertTrue(a.isFinishing());
        assertEquals(RegisterSussActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksTheFormAndShowsTheServersRefusal() throws Exception {
        RegisterActivity a = launch();
        click(a.tvGetcode);
        // An empty phone field is refused on the device; DEMO_TEL is then refused by the server as
        // already registered.
        waitForToast(a.getString(R.string.register_phone_hit));
        a.etPhone.setText(DEMO_TEL);
        click(a.tvGetcode);
        waitForToast("该手机号已注册");

        sendCode(a);
        // Picks a code that cannot match the one just sent: "111111" if the server sent "000000",
        // otherwise "000000".
        a.etCode.setText("000000".equals(server.latestCode(TEL, "agent_register")) ? "111111" : "000000");
        // The checks run in this order: a three-character password fails the length check, six
        // characters pass, then the agreement box must be ticked, and only then does the server
        // judge the code.
        a.etPassword.setText("abc");
        click(a.findViewById(R.id.btn_confirm));
        waitForToast(a.getString(R.string.forget_newpassword_length_hit));
        a.etPassword.setText("abcdef");
        click(a.findViewById(R.id.btn_confirm));
        waitForToast(a.getString(R.string.login_xieyi_hit));
        a.ckAgreement.setChecked(true);
        click(a.findViewById(R.id.btn_confirm));
        waitForToast("验证码错误");
        // The refused code leaves no account on the server and no user bean on the device.
        assertNull(server.login(TEL, "abcdef"));
        assertNull(CommonFunction.getUserBean(app));
    }
}
