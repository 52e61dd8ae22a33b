/*
 * Base class for the pickup-screen tests. Before each test it makes every media source report a
 * 1000 ms duration so MediaPlayer instances can be prepared and started, logs in, and registers
 * VoiceService's binder for its component so the screen's bindService reaches it. Helpers store
 * parcels through the server's agent/put_storage_v2 call, read parcel states and the receipt file,
 * tell whether a player is playing, plug in a fake external keyboard as a scan gun and type
 * through it, and tap the on-screen keypad. click and text delegate to NewPutawayActivityTest.
 */
package com.prideno.guoguo.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.printer.ReceiptPrinter;
import com.prideno.guoguo.ServerTestCase;
import com.prideno.guoguo.socket.VoiceService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


/** Logged in, playable sounds, the printer service bindable; helpers to store parcels and use a scan gun. */
public abstract class OutgoingTestCase extends ServerTestCase {
    static final String TEL = "13900000001";
    /**
     * plugScanGun and scan must use the same id, because scan looks the device up by it when
     * building each key event.
     */
    static final int GUN = 7;

    @Before
    public void outgoingSetUp() {
        // MediaInfo takes a duration of 1000 ms and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        login();
        // The service is created in the test and its onBind result is registered, so binding to
        // VoiceService hands the screen this instance's binder.
        VoiceService printer = Robolectric.buildService(VoiceService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoiceService.class),
                printer.onBind(new Intent(app, VoiceService.class)));
    }

    /** Stores a parcel for tel; answers its pickup code. */
    String store(String number, String name, String tel) throws Exception {
        // Every parcel gets courier demo_a, rack A and floor 1层; the pickup code is read from
        // data.pcode of the answer.
        return call("agent/put_storage_v2", "comcode", "demo_a", "client_name", name, "client_tel", tel,
                "express_num", number, "rack_num", "A", "floor_num", "1层").getJSONObject("data").getString("pcode");
    }

    /** The stored state of the parcel with that waybill number. */
    String state(String number) {
        // A linear search that answers null when no parcel has that waybill number; if several do,
        // the first one listed wins.
        for (JSONObject p : server.packages(DEMO_TEL)) if (number.equals(p.getString("express_num"))) return p.getString("state");
        return null;
    }

    String receipts() throws Exception {
        java.io.File f = ReceiptPrinter.receiptsFile(app);
        // Answers "" when nothing has been printed yet, so contains checks on it fail rather than
        // throw.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    static boolean played(MediaPlayer mp) {
        // True only while the player is in STARTED; a player that has stopped or completed no
        // longer counts.
        return shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** Plugs in an external keyboard-type scan gun. */
    void plugScanGun() {
        // Registered as an external alphabetic keyboard; only with such a device present does the
        // screen open without its no-scan-gun toast.
        InputDevice gun = new InputDevice.Builder().setId(GUN).setName("scan gun").setSources(InputDevice.SOURCE_KEYBOARD)
                .setKeyboardType(InputDevice.KEYBOARD_TYPE_ALPHABETIC).setExternal(true).build();
        shadowOf(app.getSystemService(InputManager.class)).addInputDevice(gun);
    }

    /** The scan gun types the digits and Enter into the screen. */
    static void scan(Activity a, String digits) {
        // The appended "\n" becomes Enter, which ends the code; callers pass digits only, since
        // each one maps to KEYCODE_0 plus its value, so '5' gives KEYCODE_5.
        for (char c : (digits + "\n").toCharArray()) {
            int code = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + (c - '0');
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                // Each key is sent as a down and an up event carrying the gun's device id, both
                // with the same timestamp.
                long t = SystemClock.uptimeMillis();
                KeyEvent e = new KeyEvent(t, t, action, code, 0, 0, GUN, 0);
                shadowOf(e).setDevice(InputDevice.getDevice(GUN)); // Robolectric's KeyEvent.getDevice() answers only this
                a.dispatchKeyEvent(e);
            }
        }
        // A single idle after all keys runs whatever work the key handling posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the digits on the keypad under root. */
    static void type(View root, String digits) {
        for (char c : digits.toCharArray()) {
            // Keypad ids are named btn_num_ followed by the digit and resolved at run time; for a
            // name that does not exist getIdentifier answers 0, findViewById finds no view and
            // click then fails.
            click(root.findViewById(root.getResources().getIdentifier("btn_num_" + c, "id", root.getContext().getPackageName())));
        }
    }

    static void click(View v) {
        NewPutawayActivityTest.click(v);
    }

    static String text(View v) {
        return NewPutawayActivityTest.text(v);
    }

    /** Waits for the latest dialog to show a view with that id; answers the dialog. */
    static Dialog waitDialog(int id) throws Exception {
        // Matches by id in the latest dialog's content, unlike the class-based waitDialog in
        // NewPutawayActivityTest.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }
}
