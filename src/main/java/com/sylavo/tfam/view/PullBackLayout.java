/*
 * Makes one chosen child draggable downward and either dismisses it or snaps it back. Touch events
 * go to a ViewDragHelper. Its DragCallback captures only dragTarget, pins the child's left edge at
 * 0, keeps its top at or below 0, and reports progress to the PullBackCallback as a fraction of
 * the layout height. On release, a drag that is far enough, or a shorter fast downward fling,
 * slides and fades the child out and then calls onDismiss; otherwise the callback gets onRelease
 * and the child settles back, with computeScroll driving the frames. setDragTarget must be called
 * before any drag begins, because tryCaptureView calls equals on it.
 */
package com.sylavo.tfam.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import com.sylavo.tfam.R;

public class PullBackLayout extends FrameLayout {

    /**
     * The minimum fling speed in pixels per second, scaled for the device; onViewReleased compares
     * the vertical release velocity against it.
     */
    private final int minFlingVelocity;

    /**
     * A sensitivity of 0.5 makes ViewDragHelper slower to detect the start of a drag than its
     * normal value of 1.0.
     */
    private final ViewDragHelper dragHelper = ViewDragHelper.create(this, 0.5f, new DragCallback());

    private PullBackCallback callback;

    private View dragTarget;

    public PullBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewConfiguration viewConfig = ViewConfiguration.get(context);
        minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the snap-back is still moving, so each frame posts
        // the next one until the child reaches capturedTop.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        // Returning true keeps this layout receiving the rest of the gesture, which the drag
        // helper needs to track the whole drag.
        return true;
    }

    public void setCallback(PullBackCallback callback) {
        this.callback = callback;
    }

    public void setDragTarget(View dragTarget) {
        this.dragTarget = dragTarget;
    }

    public interface PullBackCallback {

        void onProgress(float progress);

        void onRelease();

        void onDismiss();

        void onCaptured();
    }

    private class DragCallback extends ViewDragHelper.Callback {
        private int capturedTop;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (dragTarget.equals(child)) {
                // The starting top is remembered so that a short drag can settle the child back to
                // the same spot.
                capturedTop = dragTarget.getTop();
                return true;
            }
            return false;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returning 0 for every horizontal position pins the left edge at 0, so the target
            // moves only vertically.
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Negative tops become 0, so the child can be pulled down but never above the layout's
            // top edge.
            return Math.max(0, top);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero vertical range lets the helper treat vertical movement as a drag.
            return getHeight();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (callback != null) {
                // Progress is the top offset over the layout height; for example, a top of 300 in
                // a 1200px layout reports 0.25.
                callback.onProgress(top / (float) getHeight());
            }
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (callback != null) {
                callback.onCaptured();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A downward release faster than minFlingVelocity only needs a sixth of the height,
            // otherwise a third. For example, in a 1200px layout a quick fling dismisses past
            // 200px and a slow release past 400px.
            int threshold = yvel > minFlingVelocity ? getHeight() / 6 : getHeight() / 3;
            if (releasedChild.getTop() > threshold) {
                animateOut(releasedChild);

            }
            else {
                if (callback != null) {
                    callback.onRelease();
                }
                // The child settles at left 0 and its captured top; invalidate starts the
                // computeScroll loop that animates the move.
                dragHelper.settleCapturedViewAt(0, capturedTop);
                invalidate();
            }
        }

        private void animateOut(View releasedChild) {
            long duration = getContext().getResources().getInteger(R.integer.pull_back_animation_duration);
            // Translation carries the child from its current top to the bottom edge; for example,
            // 1200 − 500 = 700px while alpha fades to 0.
            float translationY = getHeight() - releasedChild.getTop();
            releasedChild.animate()
                    .setDuration(duration)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .alpha(0)
                    .translationY(translationY)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // no action needed
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // onDismiss is sent only once the slide-out has ended, so the caller
                            // sees the finished animation before it reacts.
                            if (callback != null) {
                                callback.onDismiss();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // no action needed
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            // no action needed
                        }
                    }).start();
        }
    }
}
