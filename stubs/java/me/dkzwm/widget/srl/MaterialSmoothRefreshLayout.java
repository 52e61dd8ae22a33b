// Stand-in for SmoothRefreshLayout's MaterialSmoothRefreshLayout: same behaviour as SmoothRefreshLayout.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike the library's MaterialSmoothRefreshLayout, which installs a material header and footer by
 * default, this sets none up.
 */
public class MaterialSmoothRefreshLayout extends SmoothRefreshLayout {
    public MaterialSmoothRefreshLayout(Context context) {
        super(context);
    }

    public MaterialSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
