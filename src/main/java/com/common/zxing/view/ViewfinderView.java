/*
 * Draws the scanner overlay on top of the camera preview, using the frame rectangle from
 * CameraManager. Outside the frame it lays a dim mask. Inside, it draws either a decoded result
 * bitmap, or a white border, four corner marks, a moving laser image and hint text. While no
 * result bitmap is set, each onDraw moves the laser and schedules a redraw of the frame area after
 * ANIMATION_DELAY. drawResultBitmap stops that loop by setting a bitmap, and drawViewfinder
 * recycles the bitmap and starts it again. setCameraManager must be called before anything is
 * drawn.
 */
package com.common.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.common.zxing.R;
import com.common.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation.
 * 
 */
public final class ViewfinderView extends View {

	/**
	 * At 20 ms between frames, the laser redraws up to about 50 times a second.
	 */
	public static final long ANIMATION_DELAY = 20L;
	public static final int OPAQUE = 0xFF;
	/**
	 * Static, so it is overwritten by each constructor call. It converts dp to pixels for
	 * ScreenRate and the text sizes.
	 */
	public static float density;
	public static final int CORNER_WIDTH = 10; // 扫描框四角的宽、高
	public static final int MIDDLE_LINE_WIDTH = 6;
	public static final int MIDDLE_LINE_PADDING = 5;
	
	/**
	 * With a 300 px frame, the laser crosses in 50 frames, about one second at 20 ms each.
	 */
	public static final int SPEEN_DISTANCE = 6; // 中间那条线每次刷新移动的距离
	
	public static final int TEXT_PADDING_TOP = 40; // 文字离扫描框底边的距离
	public static final int TEXT_SIZE = 16; // 扫描提示文字的大小，单位为dp
	public int slideTop; // 初始滑块的Y坐标为框的Y轴坐标


	/**
	 * 是否显示底部提示文字
	 */
	public boolean IsShowWord = true;

	public CameraManager cameraManager;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 扫描框四角的长度
	 */
	public int ScreenRate;
	public final int maskColor;
	public final int resultColor;
	public final int resultPointColor;
	
	
	public int slideBottom;
	
	/**
	 * Set on the first onDraw that has a frame, so slideTop is taken from the frame only once; a
	 * later change to the frame does not reset it.
	 */
	public boolean slideInitialized;
	public Bitmap resultBitmap;
	/**
	 * An ArrayList kept in insertion order and capped at MAX_RESULT_POINTS by
	 * addPossibleResultPoint.
	 */
	public Collection<ResultPoint> possibleResultPoints;
	public Collection<ResultPoint> lastPossibleResultPoints;
	public static final int MAX_RESULT_POINTS = 5;
	
	
	public ViewfinderView(Context context) {
		this(context, null);
	}
	
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Alpha 0x60 over black lightly dims the preview outside the frame; resultColor, with
		// alpha 0xB0, dims it more heavily while a result bitmap is shown.
		maskColor = 0x60000000;
		resultColor = 0xB0000000;
		resultPointColor = 0xC0FFFF00;
		possibleResultPoints = new ArrayList<ResultPoint>(MAX_RESULT_POINTS);
		lastPossibleResultPoints = null;
		ViewfinderView.density = context.getResources().getDisplayMetrics().density;
		// ScreenRate is 20 dp in pixels, for example 60 px at density 3; it sets the length of
		// each corner arm.
		ScreenRate = (int)(density * 20.0F);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}
	
	/**
	 * 设置是否显示文字提示
	 * @param bool
	 */
	public void setIsShowWord(boolean bool){
		IsShowWord = bool;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Returning here schedules no redraw, so the laser loop only starts once some later
		// invalidate arrives.
		if (cameraManager == null) {
			return;
		}
		Rect scanningFrame = cameraManager.getFramingRect();
		if(scanningFrame == null){
			return;
		}
		if (!slideInitialized) {
			slideInitialized = true;
			slideTop = scanningFrame.top;
			slideBottom = scanningFrame.bottom;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		  // 画出扫描框外面的阴影部分，共四个部分
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The four rectangles cover the areas above, left of, right of and below the frame; the +1
        // treats the frame's right and bottom edges as inside it.
        canvas.drawRect(0, 0, width, scanningFrame.top, paint);
        canvas.drawRect(0, scanningFrame.top, scanningFrame.left, scanningFrame.bottom + 1, paint);
        canvas.drawRect(scanningFrame.right + 1, scanningFrame.top, width, scanningFrame.bottom + 1, paint);
        canvas.drawRect(0, scanningFrame.bottom + 1, width, height, paint);
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(OPAQUE);
			// The alpha is set back to opaque because the mask colour left its alpha in paint; the
			// bitmap is scaled to fill the frame.
			canvas.drawBitmap(resultBitmap, null, scanningFrame, paint);
		} else {

            // 绘制扫描框的边线
            paint.setColor(Color.WHITE);
            // The border is 2 px thick on each side, drawn just inside the frame edges.
            canvas.drawRect(scanningFrame.left, scanningFrame.top,
                    scanningFrame.right + 1, scanningFrame.top + 2, paint);
            canvas.drawRect(scanningFrame.left, scanningFrame.top + 2,
                    scanningFrame.left + 2, scanningFrame.bottom - 1, paint);
            canvas.drawRect(scanningFrame.right - 1, scanningFrame.top,
                    scanningFrame.right + 1, scanningFrame.bottom - 1, paint);
            canvas.drawRect(scanningFrame.left, scanningFrame.bottom - 1,
                    scanningFrame.right + 1, scanningFrame.bottom + 1, paint);

            // 绘制扫描框外的四个角
            paint.setColor(0xFF0EC3FF);
            // Each corner below is an L made of two rects. With CORNER_WIDTH 10 and ScreenRate 60,
            // the top-left horizontal arm spans x from left-8 to left+52 and y from top-8 to
            // top+2, so it is 10 px thick and lies mostly outside the frame.
            paint.setAntiAlias(true);

            // 左上角
            canvas.drawRect(scanningFrame.left - CORNER_WIDTH + 2,
                    scanningFrame.top - CORNER_WIDTH + 2, scanningFrame.left
                            + ScreenRate - CORNER_WIDTH + 2, scanningFrame.top + 2,
                    paint);
            canvas.drawRect(scanningFrame.left - CORNER_WIDTH + 2,
                    scanningFrame.top - CORNER_WIDTH + 2, scanningFrame.left + 2,
                    scanningFrame.top + ScreenRate - CORNER_WIDTH + 2, paint);
            // 右上角
            canvas.drawRect(scanningFrame.right - ScreenRate + CORNER_WIDTH
                    - 2, scanningFrame.top - CORNER_WIDTH + 2,
                    scanningFrame.right + CORNER_WIDTH - 2, scanningFrame.top + 2,
                    paint);
            canvas.drawRect(scanningFrame.right - 2, scanningFrame.top
                    - CORNER_WIDTH + 2, scanningFrame.right + CORNER_WIDTH - 2,
                    scanningFrame.top + ScreenRate - CORNER_WIDTH + 2, paint);
            // 左下角
            canvas.drawRect(scanningFrame.left - CORNER_WIDTH + 2,
                    scanningFrame.bottom - 2, scanningFrame.left + ScreenRate
                            - CORNER_WIDTH + 2, scanningFrame.bottom
                            + CORNER_WIDTH - 2, paint);
            canvas.drawRect(scanningFrame.left - CORNER_WIDTH + 2,
                    scanningFrame.bottom - ScreenRate + CORNER_WIDTH - 2,
                    scanningFrame.left + 2, scanningFrame.bottom + CORNER_WIDTH - 2,
                    paint);
            // 右下角
            canvas.drawRect(scanningFrame.right - ScreenRate + CORNER_WIDTH
                    - 2, scanningFrame.bottom - 2, scanningFrame.right
                    + CORNER_WIDTH - 2, scanningFrame.bottom + CORNER_WIDTH - 2,
                    paint);
            canvas.drawRect(scanningFrame.right - 2, scanningFrame.bottom
                    - ScreenRate + CORNER_WIDTH - 2, scanningFrame.right
                    + CORNER_WIDTH - 2, scanningFrame.bottom + CORNER_WIDTH - 2,
                    paint);
		
			// The laser moves 6 px per frame and wraps back to the top; with a frame from 100 to
			// 400, slideTop goes from 396 to 402 and is then reset to 100.
			slideTop += SPEEN_DISTANCE;
			if (slideTop >= scanningFrame.bottom) {
				slideTop = scanningFrame.top;
			}
			Rect lineRect = new Rect();
			lineRect.left = scanningFrame.left;
			lineRect.right = scanningFrame.right;
			lineRect.top = slideTop;
			// The laser image is stretched to the frame width and 18 px in height.
			lineRect.bottom = 18 + slideTop;
			// The drawable is fetched from resources on every frame. The delayed invalidate that
			// follows keeps the loop going, because each draw in this branch schedules the next
			// one.
			canvas.drawBitmap(((BitmapDrawable) (getResources()
					.getDrawable(R.drawable.scan_laser))).getBitmap(), null,
					lineRect, paint);

			// 只刷新扫描框的内容，其他地方不刷新
			postInvalidateDelayed(ANIMATION_DELAY, scanningFrame.left,
					scanningFrame.top, scanningFrame.right, scanningFrame.bottom);
			// 绘制文字提示
			if (IsShowWord) {
				// Replaces the shared paint field, so later frames draw their masks and corners
				// with this new Paint; each of those steps sets its own colour first.
				paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setTextSize(TEXT_SIZE * density);
				 paint.setTextAlign(Paint.Align.CENTER);
				 String top_text=getResources().getString(R.string.bottom_hint);
				 // Both lines are centred on the view; their baselines sit 40 dp and 60 dp (40 ×
				 // 1.5) below the frame, for example 80 px and 120 px at density 2.
				 canvas.drawText( top_text, width/2,(float) (scanningFrame.bottom + (TEXT_PADDING_TOP * density)),paint);
				 String  bottom_hint2=getResources().getString(R.string.bottom_hint2);
					 canvas.drawText( bottom_hint2, width/2,(float) (scanningFrame.bottom + (TEXT_PADDING_TOP * density * 1.5)),paint);
			}
		}
	}

	/**
	 * The field is cleared before the bitmap is recycled, so onDraw never draws a recycled bitmap;
	 * the invalidate then restarts the laser loop.
	 */
	public void drawViewfinder() {
		Bitmap resultBitmap = this.resultBitmap;
		this.resultBitmap = null;
		if (resultBitmap != null) {
			resultBitmap.recycle();
		}
		invalidate();
	}

	/**
	 * Draw a bitmap instead of the live scanning display.
	 * 
	 * @param barcode
	 *            An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode) {
		// A non-null bitmap switches onDraw to the result branch, which schedules no further
		// animation redraws; passing null returns to the live display.
		resultBitmap = barcode;
		Log.e("drawResultBitmap--->",String.valueOf(resultBitmap==null));
		invalidate();
	}
	public void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
		// Keeps the latest MAX_RESULT_POINTS, dropping the oldest.
		if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
			// remove(Object) drops the first element equal to the head, which is the head itself,
			// the oldest point.
			possibleResultPoints.remove(possibleResultPoints.iterator().next());
		}
	}
	
	@Override
	   public void onDetachedFromWindow() {
	       super.onDetachedFromWindow();
	   }

	/**
	 * Returns null while the live scanning display is shown.
	 */
	public Bitmap getResultBitmap() {
		return resultBitmap;
	}
}
