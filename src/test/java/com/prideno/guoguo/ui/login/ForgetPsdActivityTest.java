/*
 * Covers the password screen in its two modes, chosen by the code extra, and the checks it runs
 * before accepting a new password. The success case takes its verification code from the server's
 * record. It then logs in with the new and the old password to show which one holds.
 */
package com.prideno.guoguo.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ForgetPsdActivityTest extends ServerTestCase {

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Code 1 gives the change-password title and code 2 the forgot-password title.
     */
    private ForgetPsdActivity launch(int code) {
        Intent intent = new Intent(app, ForgetPsdActivity.class).putExtra("code", code);
        return Robolectric.buildActivity(ForgetPsdActivity.class, intent).setup().get();
    }

    private static String title(ForgetPsdActivity a) {
        return ((TextView) a.findViewById(R.id.base_tv_title)).getText().toString();
    }

    @Test
    public void setsTheNewPasswordWithTheServersCode() throws Exception {
        assertEquals("修改密码", title(launch(1)));
        ForgetPsdActivity a = launch(2);
        assertEquals("忘记密码", title(a));
        a.etPhone.setText(DEMO_TEL);
        click(a.tvGetcode);
        waitForToast("验证码已发送");
        // The code the server issued for agent_repass to this phone, so only a code request made
        // by the screen can supply it.
        a.etCode.setText(server.latestCode(DEMO_TEL, "agent_repass"));
        a.etNewPassword.setText("newpass1");
        a.etConfirPassword.setText("newpass1");
        click(a.findViewById(R.id.btn_confirm));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
        assertNotNull(server.login(DEMO_TEL, "newpass1"));
        // After the change the old password no longer logs in.
        assertNull(server.login(DEMO_TEL, DEMO_PASSWORD));
    }

    @Test
    public void shortOrMismatchedPasswordsShowTheirHints() throws Exception {
        ForgetPsdActivity a = launch(2);
        a.etPhone.setText(DEMO_TEL);
        // A typed code without a prior request is refused, but only after the other checks pass;
        // the order is short password, then mismatch, then the missing request.
        a.etCode.setText("123456");
        a.etNewPassword.setText("abc");
        a.etConfirPassword.setText("abc");
        click(a.findViewById(R.id.btn_confirm));
        waitForToast(a.getString(R.string.forget_newpassword_length_hit));
        a.etNewPassword.setText("abcdef");
        a.etConfirPassword.setText("abcdeg");
        click(a.findViewById(R.id.btn_confirm));
        waitForToast(a.getString(R.string.forget_different_password_hit));
        a.etConfirPassword.setText("abcdef");
        click(a.findViewById(R.id.btn_confirm));
        waitForToast("请先获取验证码");
        // None of the refusals changed the password on the server.
        assertNotNull(server.login(DEMO_TEL, DEMO_PASSWORD));
    }
}
