/*
 * Reserves one pixel after each child in getItemOffsets and paints that strip in onDraw. The line
 * therefore sits in space the items leave free.
 */
package com.prideno.guoguo.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prideno.guoguo.R;

/**
 * A 1px line after each row (orientation LinearLayoutManager.VERTICAL) or each column
 * (HORIZONTAL), in the colour R.color.line.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final boolean vertical;

    public DividerItemDecoration(Context context, int orientation) {
        // Any orientation other than VERTICAL is treated as horizontal.
        vertical = orientation == LinearLayoutManager.VERTICAL;
        paint.setColor(ContextCompat.getColor(context, R.color.line));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Vertical adds one pixel at the bottom and horizontal adds one at the right. Every child
        // gets it, the last one included.
        outRect.set(0, 0, vertical ? 0 : 1, vertical ? 1 : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are drawn. onDraw paints beneath the item views.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (vertical) {
                // Draws the strip just under the child's bottom edge, as wide as the child.
                c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + 1, paint);
            } else {
                // Draws the strip just right of the child, as tall as the child.
                c.drawRect(v.getRight(), v.getTop(), v.getRight() + 1, v.getBottom(), paint);
            }
        }
    }
}
