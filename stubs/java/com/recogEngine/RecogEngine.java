// Stand-in for the phone-number recognition SDK's engine: reads the phone number in a rectangle of an
// NV21 camera frame by handing the cropped grey image to Tesseract's command line (Debian's
// tesseract-ocr, digits only, one text line) and keeping the first 11-digit mobile number.
package com.recogEngine;

import android.graphics.Rect;

import com.brivovan.engine.RecogResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecogEngine {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private File dir;

    public void initEngine() {
        dir = new File(System.getProperty("java.io.tmpdir"));
    }

    public void endEngine() {
        dir = null;
    }

    /** The number in rect of the frame turned by rotation (0 or 90, clockwise); m_nResultCount 0 when none. */
    public RecogResult RecogPhoneNumber_data(byte[] nv21, int width, int height, int rotation, Rect rect) {
        RecogResult result = new RecogResult();
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, width, height)) {
            return result;
        }
        int rw = r.width(), rh = r.height();
        boolean turn = rotation == 90;
        int ow = turn ? rh : rw, oh = turn ? rw : rh;
        byte[] grey = new byte[ow * oh];
        for (int i = 0; i < rh; i++) {
            for (int j = 0; j < rw; j++) {
                grey[turn ? j * ow + rh - 1 - i : i * ow + j] = nv21[(r.top + i) * width + r.left + j];
            }
        }
        Matcher m = MOBILE.matcher(tesseract(grey, ow, oh).replaceAll("\\D", ""));
        if (m.find()) {
            m.group().getChars(0, 11, result.m_szNumber, 0);
            result.m_nResultCount = 1;
        }
        return result;
    }

    private String tesseract(byte[] grey, int w, int h) {
        File f = null;
        try {
            f = File.createTempFile("phone", ".pgm", dir);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(("P5\n" + w + " " + h + "\n255\n").getBytes("US-ASCII"));
                out.write(grey);
            }
            Process p = new ProcessBuilder("tesseract", f.getPath(), "stdout", "--psm", "7",
                    "-c", "tessedit_char_whitelist=0123456789").redirectError(new File("/dev/null")).start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    text.write(buf, 0, n);
                }
            }
            p.waitFor();
            return text.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (f != null) {
                f.delete();
            }
        }
    }
}
