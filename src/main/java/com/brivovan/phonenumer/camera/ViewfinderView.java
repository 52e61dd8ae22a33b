/*
 * Draws a scan box over the camera preview: four translucent rectangles dim everything outside it,
 * a green stroke outlines it, and the text from setScanText is centred below it. getFramingRect is
 * recomputed from the current width on every call. Drawing and CameraPreview's crop therefore
 * agree whenever both read it after layout.
 */
package com.brivovan.phonenumer.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brivovan.phonenumer.utils.Tools;

/**
 * The scan box over the camera preview: the rest of the view dimmed, the box outlined, a line of
 * text under it. CameraPreview reads the box to know which part of the frame to recognise.
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String scanText = "";

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The box in this view: four fifths of the width, centred, 40 dp from the top, 9/20 as tall as wide. */
    public Rect getFramingRect() {
        // For a width of 1080: w = 864, h = 864*9/20 = 388 (truncated), left = 108; top is 40 dp
        // in pixels, 120 at density 3.
        int w = getWidth() * 4 / 5, h = w * 9 / 20, left = (getWidth() - w) / 2, top = Tools.dip2px(getContext(), 40);
        return new Rect(left, top, left + w, top + h);
    }

    public void setScanText(String text) {
        scanText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect box = getFramingRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // The four bands are the full width above, left of and right of the box at its height, and
        // the full width below, so the box itself is left clear.
        canvas.drawRect(0, 0, getWidth(), box.top, paint);
        canvas.drawRect(0, box.top, box.left, box.bottom, paint);
        canvas.drawRect(box.right, box.top, getWidth(), box.bottom, paint);
        canvas.drawRect(0, box.bottom, getWidth(), getHeight(), paint);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the box's edge, so half of it falls inside the box.
        paint.setStrokeWidth(Tools.dip2px(getContext(), 2));
        paint.setColor(Color.GREEN);
        canvas.drawRect(box, paint);
        // Null or empty text draws nothing under the box.
        if (scanText != null && !scanText.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setTextSize(Tools.dip2px(getContext(), 14));
            paint.setTextAlign(Paint.Align.CENTER);
            // The text baseline sits 20 dp below the box's bottom edge.
            canvas.drawText(scanText, box.centerX(), box.bottom + Tools.dip2px(getContext(), 20), paint);
        }
    }
}
