/*
 * Sends a picture file to the OCR SDK's general-text or numbers recognizer and turns its answer
 * into one string for the caller. Both entry points share the same parameter builder and answer
 * adapter. The adapter posts to the main Looper, so the listener runs on the UI thread whichever
 * thread the SDK answered on. Success and failure arrive through the same onResult, so the caller
 * can tell them apart only by the string's content.
 */
package com.prideno.guoguo.ocr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import java.io.File;

/**
 * Hands a picture file to the OCR service. The listener gets, on the main thread, the service's
 * JSON (read as WordOcrBean) or, on failure, the error text.
 */
public class RecognizeService {

    /**
     * One callback for both outcomes: the service's JSON text on success, the error message on
     * failure.
     */
    public interface ServiceListener {
        void onResult(String result);
    }

    /** Every line of text in the picture. */
    public static void recGeneralBasic(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeGeneralBasic(params(filePath), answer(listener));
    }

    /** Every line of digits in the picture. */
    public static void recNumbers(Context ctx, String filePath, ServiceListener listener) {
        OCR.getInstance(ctx).recognizeNumbers(params(filePath), answer(listener));
    }

    private static GeneralBasicParams params(String filePath) {
        GeneralBasicParams params = new GeneralBasicParams();
        // The path is wrapped as a File without checking that it exists.
        params.setImageFile(new File(filePath));
        return params;
    }

    private static OnResultListener<GeneralResult> answer(ServiceListener listener) {
        // A new main-thread Handler is made for each request, and the lambdas below capture it
        // together with the listener.
        Handler main = new Handler(Looper.getMainLooper());
        return new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                main.post(() -> listener.onResult(result.getJsonRes()));
            }

            @Override
            public void onError(OCRError error) {
                // The error text comes from getMessage, so the listener may receive null here.
                main.post(() -> listener.onResult(error.getMessage()));
            }
        };
    }
}
