package com.sylavo.tfam.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class HackySwipeRefreshLayout extends SwipeRefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshRunnable = () -> showRefreshing();

    public HackySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void showRefreshing() {
        super.setRefreshing(true);
    }

    // Showing the indicator is posted to the main thread; hiding it cancels a pending show.
    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Showing waits for a later turn of the main loop. Several calls with true queue
            // several posts.
            handler.post(refreshRunnable);
        } else {
            // removeCallbacks drops every pending show, so a late show can't follow this hide.
            handler.removeCallbacks(refreshRunnable);
            super.setRefreshing(refreshing);
        }
    }

    /**
     * Stops refreshing and clears the drawing cache and the animation.
     */
    public void cancelRefresh() {
        // Goes through the override, so any pending show is cancelled as well.
        setRefreshing(false);
        destroyDrawingCache();
        clearAnimation();
    }
}
