/*
 * Runs recognition on whatever looper this handler is bound to. A recog_start message carries a
 * frame's bytes, width and height. decode crops the configured region and then either decodes a
 * barcode or runs the phone-number engine. The outcome returns to the listener's handler as
 * recog_succeeded or recog_failed. The listener's availability flag is cleared at the start of
 * decode and set again just before each outcome message is sent, and a quit message stops the
 * looper.
 */
package com.brivovan.phonenumer.handler;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.bertsir.zbar.utils.QRUtils;

import com.brivovan.engine.RecogResult;
import com.brivovan.phonenumer.R;
import com.brivovan.phonenumer.general.CGlobal;

public final class RecogHandler extends Handler {

	public static final String TAG = RecogHandler.class.getSimpleName();
	
	public final RecogListener recogListener;

	public RecogHandler(RecogListener recogListener) {
		this.recogListener = recogListener;
	}


	private void decode(byte[] data, int width, int height) {
		recogListener.setIsAvailable(false);
		long lStart = System.currentTimeMillis();
		// The crop is always treated as rotated by 90, whatever the device orientation.
		Rect origrect = CGlobal.getOrgCropRect(width, height, 90,
				CGlobal.g_rectCrop);
		Bitmap cropBitmap = CGlobal.makeCropedGrayBitmap(data, width, height,
				90, origrect);
		// In barcode mode, empty results, results shorter than 8 chars and exceptions all count as
		// failures.
		if (recogListener.isQrCodeOne()) {
			RecogResult recogResult = new RecogResult();

			try {
				String mResult = QRUtils.getInstance().decodeBarcode(cropBitmap);
				if (mResult == null || mResult.equals("")) {
					posHandleFail();
				} else {
					if (mResult.length() >= 8) {
						long lEnd = System.currentTimeMillis();
						long lWaste = lEnd - lStart;
						recogResult.m_lineNumber = mResult;
						recogResult.m_nRecogTime = lWaste;
						postHandle(recogResult, cropBitmap);
					} else {
						posHandleFail();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				posHandleFail();
			}
		} else {
			RecogResult recogResult = null;
			Bitmap errorBitmap = null;



				// The band is 132 rows centred on g_rectCrop in rotated coordinates: with top 400
				// and height 300 it spans rows 484 to 616 before mapping to frame coordinates.
				if (!CGlobal.Scantype) {
					// recognise only a band around the vertical centre of the crop rect
					Rect Errorrect = CGlobal
							.getOrgCropRect(
									width,
									height,
									90,
									new Rect(
											CGlobal.g_rectCrop.left,
											CGlobal.g_rectCrop.top
													+ CGlobal.g_rectCrop.height()
													/ 2 - 66,
											CGlobal.g_rectCrop.right,
											CGlobal.g_rectCrop.top
													+ CGlobal.g_rectCrop
															.height() / 2 + 66));

					errorBitmap = CGlobal.makeCropedGrayBitmap(data, width,
							height, 90, Errorrect);
                    recogResult =  CGlobal.myEngineOld.RecogPhoneNumber_data(
                            data, width, height, 90, Errorrect);
				} else {
					recogResult = CGlobal.myEngineOld.RecogPhoneNumber_data(
							data, width, height, 90, origrect);
                }

				long lEnd = System.currentTimeMillis();
				long lWaste = lEnd - lStart;
				// The time covers cropping and recognition, measured from the start of decode.
				recogResult.m_nRecogTime = lWaste;
				Log.i("SamTam", recogResult.m_nResultCount + "---"
						+ CGlobal.MakePhoneNumberTypeString(recogResult.m_szNumber));

				// Success needs at least one engine result; the bitmap sent is the whole crop when
				// Scantype is true and the band otherwise.
				if (recogResult.m_nResultCount > 0) {
					postHandle(recogResult, CGlobal.Scantype ? cropBitmap : errorBitmap);

					return;

				} else {
					posHandleFail();
				}

		}

	}

    private void posHandleFail() {
        recogListener.setIsAvailable(true);
        Message message = Message.obtain(recogListener.getHandler(), R.id.recog_failed);
        message.sendToTarget();
    }

    /**
     * The result travels as msg.obj and the bitmap as a Parcelable in the data Bundle under
     * PHONENUMBER_BITMAP.
     */
    private void postHandle(RecogResult recogResult, Bitmap cropBitmap) {
		recogListener.setIsAvailable(true);
        Message message = Message.obtain(recogListener.getHandler(),
                R.id.recog_succeeded, recogResult);
        Bundle bundle = new Bundle();
        bundle.putParcelable(CGlobal.PHONENUMBER_BITMAP, cropBitmap);
        message.setData(bundle);
        message.sendToTarget();
    }

	@Override
	public void handleMessage(Message message) {
	    int id = message.what;
        // arg1 is the frame width, arg2 the height and obj the byte array.
        if (id == R.id.recog_start) {
            byte[] data = (byte[]) message.obj;
            decode(data, message.arg1, message.arg2);
        } else if (id == R.id.quit) {
            // Stops the looper of the thread handling this message, so later messages to this
            // handler are no longer processed.
            Looper.myLooper().quit();
        }
	}


}
