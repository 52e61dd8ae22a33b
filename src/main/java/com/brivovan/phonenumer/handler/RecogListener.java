/*
 * Callbacks and state a scanning screen supplies to RecogHandler: the handler that receives
 * outcomes, an availability flag and a barcode-or-phone-number mode switch.
 */
package com.brivovan.phonenumer.handler;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Keep;

import com.brivovan.engine.RecogResult;

@Keep
public interface RecogListener {
    void returnRecogedData(RecogResult recogedData, Bitmap cropBitmap);
    void recogedFailed();
    boolean isAvailable();
    void setIsAvailable(boolean isAvailable);
    Handler getHandler();
    boolean isQrCodeOne();
    void setIsQrCodeOne(boolean qrCodeOne);
}
