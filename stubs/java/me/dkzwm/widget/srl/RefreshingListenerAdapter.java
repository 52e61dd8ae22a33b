// Stand-in for SmoothRefreshLayout's RefreshingListenerAdapter: the refresh callbacks, empty by default.
package me.dkzwm.widget.srl;

public abstract class RefreshingListenerAdapter {
    /** isRefresh is true for a pull-down refresh. */
    public void onRefreshBegin(boolean isRefresh) {
    }

    public void onRefreshComplete(boolean isSuccessful) {
    }
}
