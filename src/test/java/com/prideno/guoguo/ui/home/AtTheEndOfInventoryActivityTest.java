/*
 * Tests the shelf-putaway screen against the test server, using the click, pick, text and
 * waitPickupCode helpers of NewPutawayActivityTest. A code typed or scanned after picking a shelf
 * and floor is stored as a package on that shelf. The screen then plays a clip from its mps
 * players and shows the pickup code in a dialog. After a scanned code, closing that dialog opens
 * the scanner again. Refused codes clear the field and play their own clip.
 */
package com.prideno.guoguo.ui.home;

import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.click;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.pick;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.text;
import static com.prideno.guoguo.ui.home.NewPutawayActivityTest.waitPickupCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.prideno.guoguo.R;
import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.ui.expressage.QrCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

public class AtTheEndOfInventoryActivityTest extends ServerTestCase {

    @Before
    public void playableSounds() {
        // Without MediaInfo for every source the shadow players cannot be prepared, and played
        // would never see STARTED. Each source gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static boolean played(AtTheEndOfInventoryActivity a, int clip) {
        // clip indexes the screen's mps array; the tests expect 5 on success, 7 when not logged
        // in, and 6 for an empty code.
        return shadowOf(a.mps[clip]).getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** The scanner the screen opened, for result 1. */
    private static Intent scanner(AtTheEndOfInventoryActivity a) {
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        // Class name and request code are compared as one string, so a failure shows both at once.
        assertEquals(QrCodeActivity.class.getName() + " 1", scan.intent.getComponent().getClassName() + " " + scan.requestCode);
        return scan.intent;
    }

    @Test
    public void typedAndScannedCodesAreStoredOnThePickedShelf() throws Exception {
        login();
        AtTheEndOfInventoryActivity a = Robolectric.buildActivity(AtTheEndOfInventoryActivity.class).setup().get();
        click(a.saveTvNum);
        pick(new String[]{"A", "B", "C"}, 0);
        click(a.saveTvFloor);
        pick(new String[]{"1层", "2层", "3层"}, 2);
        a.sancodeCode.setText("DA100");
        click(a.findViewById(R.id.btn));
        String pcode = waitPickupCode();
        assertEquals(true, played(a, 5));
        assertEquals("", text(a.sancodeCode));
        JSONObject p = server.packages(DEMO_TEL).get(0);
        // The stored package must carry the pickup code shown in the dialog, the typed number, the
        // server's company code, rack "A" and state "6".
        assertEquals(Arrays.asList(pcode, "DA100", "demo_a", "A", "6"), Arrays.asList(p.getString("package_code"),
                p.getString("express_num"), p.getString("comcode"), p.getString("rack_num"), p.getString("state")));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.putaway_btn));
        // Closing the dialog after a typed code starts no activity, unlike after a scanned one.
        assertNull(shadowOf(a).getNextStartedActivity());

        click(a.findViewById(R.id.img_scancode));
        // The scanner's success reply is simulated directly as result 101 with a "value" extra,
        // the same pair QrCodeActivityTest expects from it.
        shadowOf(a).receiveResult(scanner(a), 101, new Intent().putExtra("value", "DB200"));
        waitPickupCode();
        assertEquals("DB200", server.packages(DEMO_TEL).get(1).getString("express_num"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.putaway_btn));
        scanner(a); // the scanner opens again after a scanned code
    }

    @Test
    public void refusedCodeClearsFieldAndPlaysTheNamedSound() throws Exception {
        AtTheEndOfInventoryActivity a = Robolectric.buildActivity(AtTheEndOfInventoryActivity.class).setup().get();
        a.sancodeCode.setText("DA100");
        click(a.findViewById(R.id.btn));
        waitUntil(() -> played(a, 7)); // not logged in: put_off_07
        assertEquals("", text(a.sancodeCode));
        login();
        // Input of only spaces counts as an empty code.
        a.sancodeCode.setText("  ");
        click(a.findViewById(R.id.btn));
        waitUntil(() -> played(a, 6)); // empty code: put_off_06
        assertEquals("", text(a.sancodeCode));
        // Neither refused attempt created a package on the server.
        assertEquals(0, server.packages(DEMO_TEL).size());
    }
}
