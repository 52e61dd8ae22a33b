/*
 * Forces this SurfaceView to an exact size. resize stores the size, fixes the surface buffer to it
 * and requests a new layout, and onMeasure then reports that size in place of the parent's measure
 * specs.
 */
package com.common.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ResizeAbleSurfaceView extends SurfaceView {
	public int mWidth = -1;
	public int mHeight = -1;
	
	public ResizeAbleSurfaceView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ResizeAbleSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeAbleSurfaceView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Both fields start at -1, so until resize is called, measuring uses the normal
		// SurfaceView rules.
		if ((-1 != this.mWidth) && (-1 != this.mHeight)) {
			setMeasuredDimension(this.mWidth, this.mHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void resize(int width, int height) {
		this.mWidth = width;
		this.mHeight = height;
		getHolder().setFixedSize(width, height);
		requestLayout();
		invalidate();
	}
}
