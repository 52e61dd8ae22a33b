/*
 * Checks that UIController.toWebViewActivity builds an intent WebViewActivity can start from. A
 * plain host activity makes the call, and the captured intent then launches WebViewActivity. The
 * title bar must show the passed title, and the web view's last loaded URL must equal the given
 * server page.
 */
package com.prideno.guoguo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.utils.UIController;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewActivityTest extends ServerTestCase {

    @Test
    public void showsTheTitleAndLoadsTheUrl() {
        String url = server.baseUrl() + "static/operate.html";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIController.toWebViewActivity(host, "经营状况", url);
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("经营状况", ((TextView) a.findViewById(R.id.base_tv_title)).getText().toString());
        assertEquals(url, shadowOf(a.webView).getLastLoadedUrl());
    }
}
