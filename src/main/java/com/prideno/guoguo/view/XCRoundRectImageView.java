/*
 * Clips the image to a rounded rectangle the size of the view, with a 6 dp corner radius, which is
 * 18 px at density 3. Having only the XML constructor, it is made from layouts.
 */
package com.prideno.guoguo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside rounded corners.
 */
public class XCRoundRectImageView extends ImageView {
    private final Path path = new Path();
    private final float radius;

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Rebuilt on every draw, so the clip follows size changes.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore keep the clip to this view's own drawing, so later drawing on the
        // shared canvas is not cut.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
