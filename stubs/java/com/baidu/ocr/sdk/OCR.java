// Stand-in for Baidu's OCR SDK entry (OCR): sign-in answers a token made on the device; text and number
// recognition hand the picture to Tesseract's command line (tesseract-ocr + eng) and answer in the SDK's JSON
// {log_id, direction, words_result_num, words_result:[{words}]}, one entry per line read. Answers come on a
// worker thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class OCR {
    private final File cacheDir;

    private OCR(Context context) {
        cacheDir = context.getCacheDir();
    }

    public static OCR getInstance(Context context) {
        // Each call makes a new OCR here, whereas the SDK hands back one shared instance.
        return new OCR(context);
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        // Always answers onResult and ignores context, whereas the SDK asks the service for a
        // token and can answer onError.
        new Thread(() -> listener.onResult(new AccessToken(UUID.randomUUID().toString()))).start();
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params.getImageFile(), false, listener);
    }

    /** Digits only. */
    public void recognizeNumbers(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognize(params.getImageFile(), true, listener);
    }

    private void recognize(File image, boolean digits, OnResultListener<GeneralResult> listener) {
        new Thread(() -> {
            File png = null;
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
                if (bitmap == null) {
                    throw new OCRError("图片无法读取");
                }
                png = File.createTempFile("ocr", ".png", cacheDir);
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                List<String> cmd = new ArrayList<>(Arrays.asList("tesseract", png.getPath(), "stdout", "-l", "eng", "--psm", "6"));
                if (digits) {
                    cmd.addAll(Arrays.asList("-c", "tessedit_char_whitelist=0123456789"));
                }
                Process p = new ProcessBuilder(cmd).redirectError(new File("/dev/null")).start();
                JSONArray words = new JSONArray();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        if (!line.trim().isEmpty()) {
                            words.put(new JSONObject().put("words", line.trim()));
                        }
                    }
                }
                if (p.waitFor() != 0) {
                    throw new OCRError("识别失败");
                }
                listener.onResult(new GeneralResult(new JSONObject().put("log_id", System.currentTimeMillis())
                        .put("direction", 0).put("words_result_num", words.length()).put("words_result", words).toString()));
            } catch (OCRError e) {
                listener.onError(e);
            } catch (Exception e) {
                listener.onError(new OCRError("识别失败：" + e.getMessage()));
            } finally {
                if (png != null) {
                    png.delete();
                }
            }
        }).start();
    }
}
