/*
 * Draws a semi-transparent red outline rectangle over the image the view shows. Its position comes
 * from the screen width, not from the view's own size.
 */
package com.prideno.guoguo.ui.home.takephotoutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class DrawImageView extends ImageView {
    public Paint paint;
    public DisplayMetrics displayMetrics;

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setColor(Color.RED);

        /**
         * 0 完全透明
         * 255 完全不透明
         */
        paint.setStyle(Paint.Style.STROKE);// 空心
        paint.setStrokeWidth(2.5f);
        // Alpha is set after the colour because setColor also replaces the alpha channel.
        paint.setAlpha(100);

        displayMetrics = getResources().getDisplayMetrics();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // On a 1080-pixel-wide screen the box runs from x 100 to 980 and from y 200 to 526, since
        // (1080 - 100) / 3 is 326.
        Rect rectangle = new Rect(100, 200, displayMetrics.widthPixels - 100, (displayMetrics.widthPixels - 100) / 3 + 200);

        canvas.drawRect(rectangle, paint);
    }
}
