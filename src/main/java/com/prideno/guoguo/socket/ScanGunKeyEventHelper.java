/*
 * Assembles barcodes from key events sent by a scanner that presents itself as an external
 * keyboard. The host passes each key event to analysisKeyEvent, usually after isScanGunEvent
 * accepts its device. Printable characters collect in a buffer until Enter, which delivers the
 * code and empties the buffer. onDestroy empties the buffer and detaches the listener.
 */
package com.prideno.guoguo.socket;

import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;

/**
 * Reads a hardware scan gun: an external keyboard that types the code and ends it with Enter.
 */
public class ScanGunKeyEventHelper {
    /**
     * Characters of the code being typed; only Enter and onDestroy empty it.
     */
    private final StringBuilder buffer = new StringBuilder();
    private OnScanSuccessListener listener;

    public interface OnScanSuccessListener {
        void onScanSuccess(String barcode);
    }

    public ScanGunKeyEventHelper(OnScanSuccessListener listener) {
        this.listener = listener;
    }

    /** True when the key comes from an external scanner (keyboard) device. */
    public boolean isScanGunEvent(KeyEvent event) {
        return isScanner(event.getDevice());
    }

    /** Collects the typed characters; Enter hands the code to the listener. */
    public void analysisKeyEvent(KeyEvent event) {
        // Only key-down events count, so each key press adds one character even though the key
        // also sends an up event.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // For the keys 1, 2, 3 and then Enter, the listener gets "123"; an Enter with nothing
            // buffered delivers nothing.
            String code = buffer.toString();
            buffer.setLength(0);
            if (listener != null && code.length() > 0) {
                listener.onScanSuccess(code);
            }
            return;
        }
        // The meta state applies Shift, so Shift+a gives 'A'; keys without a character, such as
        // Shift itself, give 0 and are skipped.
        int c = event.getUnicodeChar(event.getMetaState());
        if (c > 0) {
            buffer.append((char) c);
        }
    }

    /** True when a scanner-type input device is attached. */
    public boolean hasScanGun() {
        for (int id : InputDevice.getDeviceIds()) {
            if (isScanner(InputDevice.getDevice(id))) {
                return true;
            }
        }
        return false;
    }

    public void onDestroy() {
        buffer.setLength(0);
        // After this, keys are still buffered but never reported.
        listener = null;
    }

    private static boolean isScanner(InputDevice device) {
        // Any non-virtual alphabetic keyboard passes; isExternal exists only from API 29, so older
        // versions skip that test and also accept built-in keyboards.
        return device != null && !device.isVirtual()
                && (device.getSources() & InputDevice.SOURCE_KEYBOARD) == InputDevice.SOURCE_KEYBOARD
                && device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC
                && (Build.VERSION.SDK_INT < 29 || device.isExternal());
    }
}
