// Stand-in for SmoothRefreshLayout: a FrameLayout around one content child; a downward drag of ~60dp at the
// top (or autoRefresh()) starts a refresh that lasts until refreshComplete().
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SmoothRefreshLayout extends FrameLayout {
    private RefreshingListenerAdapter listener;
    private boolean refreshing, disableRefresh, disableLoadMore, overScroll = true;
    private float downX, downY;
    private boolean dragging;
    private int touchSlop, threshold;

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(RefreshingListenerAdapter listener) {
        this.listener = listener;
    }

    /**
     * Refresh begins at once with no header scrolled into view, unlike the library's autoRefresh,
     * which first animates the header to its refresh position.
     */
    public void autoRefresh() {
        if (listener != null && !refreshing) {
            refreshing = true;
            listener.onRefreshBegin(true);
        }
    }

    public void refreshComplete() {
        if (!refreshing) return;
        refreshing = false;
        if (listener != null) listener.onRefreshComplete(true);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setDisableRefresh(boolean disable) {
        disableRefresh = disable;
    }

    /**
     * The flag is only stored. No pull-up at the bottom ever starts a load-more here, as it does
     * in SmoothRefreshLayout.
     */
    public void setDisableLoadMore(boolean disable) {
        disableLoadMore = disable;
    }

    /**
     * Only stored: the content never over-scrolls past its edges here, unlike in
     * SmoothRefreshLayout.
     */
    public void setEnableOverScroll(boolean enable) {
        overScroll = enable;
    }

    private boolean pullAllowed() {
        return isEnabled() && !disableRefresh && !refreshing && getChildCount() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullAllowed()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                        && !canScrollUp(getChildAt(0), downX, downY)) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullAllowed() && !dragging) return super.onTouchEvent(ev);
        View content = getChildAt(0);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dy > touchSlop) dragging = true;
                if (dragging && content != null) content.setTranslationY(Math.max(0, Math.min(dy, threshold * 2)) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean trigger = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && dy >= threshold;
                dragging = false;
                if (content != null) content.animate().translationY(0).setDuration(200).start();
                if (trigger && listener != null && pullAllowed()) {
                    refreshing = true;
                    listener.onRefreshBegin(true);
                }
                return true;
        }
        return true;
    }

    /** Whether the view under (x, y), or one of its descendants there, can still scroll up. */
    private static boolean canScrollUp(View v, float x, float y) {
        if (v == null || v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(-1)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            float lx = x - v.getLeft() + v.getScrollX(), ly = y - v.getTop() + v.getScrollY();
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                if (lx >= c.getLeft() && lx < c.getRight() && ly >= c.getTop() && ly < c.getBottom()
                        && canScrollUp(c, lx, ly)) return true;
            }
        }
        return false;
    }
}
