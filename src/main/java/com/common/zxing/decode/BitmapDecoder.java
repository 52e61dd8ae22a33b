/*
 * Decodes codes with a MultiFormatReader set to try harder and read text as UTF-8. Both paths work
 * on a grey byte plane. Image files are converted through RGBLuminanceSource; camera frames pass
 * their NV21 bytes, whose leading Y plane is the grey image. decode tries the plane as given, then
 * a copy turned a quarter. decodeOnce resets the reader after every attempt, so no state carries
 * from one image to the next.
 */
package com.common.zxing.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes barcodes and QR codes with zxing: from an image file, and (for the capture screen)
 * from a grey image such as the Y plane of a camera frame.
 */
public class BitmapDecoder {
    private final MultiFormatReader reader = newReader();

    public BitmapDecoder(Context context) {
    }

    /** The text of the code in the image file, or null when there is none. */
    public String syncDecodeQRCode(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // decodeFile gives null when the file cannot be read as an image.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Result r = decode(reader, new RGBLuminanceSource(w, h, pixels).getMatrix(), w, h);
        return r == null ? null : r.getText();
    }

    static MultiFormatReader newReader() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader r = new MultiFormatReader();
        r.setHints(hints);
        return r;
    }

    /**
     * Decodes a w x h grey image (the first w*h bytes of grey), then the image turned a quarter,
     * since a barcode held across a portrait screen lies along the camera's short side.
     */
    static Result decode(MultiFormatReader reader, byte[] grey, int w, int h) {
        Result r = decodeOnce(reader, grey, w, h);
        if (r == null) {
            byte[] turned = new byte[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixel (x, y) lands at column h-1-y of row x in an image h wide and w tall, a
                    // clockwise quarter turn: with w = 3, h = 2, pixel (0, 0) goes to index 1.
                    turned[x * h + h - 1 - y] = grey[y * w + x];
                }
            }
            r = decodeOnce(reader, turned, h, w);
        }
        return r;
    }

    private static Result decodeOnce(MultiFormatReader reader, byte[] grey, int w, int h) {
        // The source reads only the first w*h bytes, uncropped and unmirrored, so the colour part
        // of an NV21 frame is ignored.
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(grey, w, h, 0, 0, w, h, false))));
        } catch (ReaderException e) {
            // Any ReaderException (nothing found, bad checksum, bad format) counts as no code.
            return null;
        } finally {
            reader.reset();
        }
    }
}
