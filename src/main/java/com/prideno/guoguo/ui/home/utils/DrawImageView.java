/*
 * Draws a semi-transparent red outline rectangle over whatever image the view shows, using one
 * paint set up in the constructor.
 */
package com.prideno.guoguo.ui.home.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 功能:绘制矩形框
 *
 */

public class DrawImageView extends ImageView {
    public Paint paint;//画笔

    // 初始化画笔
    public DrawImageView(Context context, AttributeSet attrs) {

        super(context, attrs);

        paint = new Paint();

        paint.setAntiAlias(true);// 设置抗锯齿

        paint.setColor(Color.RED);

        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(2.5f);

        // Set after the color, so the red is drawn at alpha 100 of 255.
        paint.setAlpha(100);

    }

    @Override

    public void onDraw(Canvas canvas) {

        // 把画笔传进去

        super.onDraw(canvas);
        // On a 1080-wide screen the box spans x 100 to 980 and y 200 to 900.
        Rect rect = new Rect(100, 200, ScreenUtil.getScreenWidth(getContext()) - 100, 900);
        canvas.drawRect(rect, paint);

    }


}
