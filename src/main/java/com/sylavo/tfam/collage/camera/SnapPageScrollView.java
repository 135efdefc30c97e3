/*
 * A horizontal scroller with two pages, the start and the end of its content, showing a row of
 * text titles built from a list. The constructor adds one LinearLayout as the only child;
 * setTitleList fills it, or waits for the first global layout when the view has no size yet.
 * Flings, taps on the first or last title, and scrollToPage move between the two pages, while a
 * drag that is released without a fling snaps back to the current page. Margins on the two outer
 * titles let each end of the row sit centred when its page is shown.
 */
package com.sylavo.tfam.collage.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SnapPageScrollView extends HorizontalScrollView {

    private List<String> titleList;
    /**
     * Set when titles arrive before the view is measured, so the first global layout builds them.
     */
    private boolean pendingLayout = false;
    /**
     * Holds only 0 (scrolled to the start) or 1 (scrolled to the end); snapToNearestPage scrolls
     * back to this page.
     */
    private int currentPage = 0;

    public SnapPageScrollView(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Adds the container as child 0, which buildTitleViews casts back to LinearLayout.
        setupLayoutListener();
    }

    private LinearLayout createContainer() {
        final LinearLayout container = new LinearLayout(getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.HORIZONTAL);
        return container;
    }


    interface PageCallback {
    }

    void setCallback(final PageCallback callback) {
        // The callback is not kept; page changes are not reported.
    }


    void setTitleList(final List<String> titleList) {
        this.titleList = titleList;
        // Builds at once if the view is already measured; otherwise marks the list as pending for
        // the one-shot layout listener.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            buildTitleViews();
        } else {
            pendingLayout = true;
        }
    }

    /**
     * The row is title, spacer, title and so on, with no spacer after the last title: [A, B, C]
     * gives A, 16 dp spacer, B, 16 dp spacer, C. Index 0 is checked first, so a one-item list gets
     * the first-title treatment plus a trailing spacer, and an empty list just clears the row.
     */
    private void buildTitleViews() {
        final LinearLayout container = (LinearLayout) getChildAt(0);
        container.removeAllViews();
        final int lastIndex = titleList.size() - 1;
        for (int index = 0; index < titleList.size(); index++) {
            final String title = titleList.get(index);
            if (index == 0) {
                container.addView(createFirstTitle(title));
            } else if (index == lastIndex) {
                container.addView(createLastTitle(title));
                break;
            } else {
                container.addView(createTitleView(title));
            }
            container.addView(createSpacer());
        }
    }

    private View createSpacer() {
        final View spacer = new View(getContext());
        spacer.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(16.0f), 1));
        return spacer;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast: 16 dp at density 2.625 gives
     * 42.5, which becomes 42.
     */
    private int dpToPx(final float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void setupLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so it handles only the first
                // global layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (pendingLayout) {
                    pendingLayout = false;
                    buildTitleViews();
                }
            }
        });
        final LinearLayout container = createContainer();
        addView(container);
    }

    private TextView createFirstTitle(final String title) {
        final TextView titleView = createTitleView(title);
        titleView.setOnClickListener(this::scrollToPrevious);
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                // Centres the first title when the view is scrolled to x = 0. With a 1080 px wide
                // view and a 200 px title, the margin is 540 - 100 = 440 px. It is computed once,
                // after the title's first layout, from the scroller's width at that moment.
                params.leftMargin = getWidth() / 2 - titleView.getWidth() / 2;
                titleView.setLayoutParams(params);
            }
        });
        return titleView;
    }

    private TextView createLastTitle(final String title) {
        final TextView titleView = createTitleView(title);
        titleView.setOnClickListener(this::scrollToNext);
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                // Mirror of the first title: the right margin lets the last title sit centred when
                // the view is scrolled to its end.
                params.rightMargin = getWidth() / 2 - titleView.getWidth() / 2;
                titleView.setLayoutParams(params);
            }
        });
        return titleView;
    }

    private TextView createTitleView(final String title) {
        final TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        final int padding = dpToPx(8.0f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(16.0f);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private void scrollToNext(final View view) {
        scrollToPage(1);
    }

    private void scrollToPrevious(final View view) {
        scrollToPage(-1);
    }

    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A leftward fling (negative velocityX) shows page 1 and a rightward one shows page 0.
            // A zero velocity falls back to the default result.
            if (velocityX < 0) {
                scrollToPage(1);
                return true;
            } else if (velocityX > 0) {
                scrollToPage(-1);
                return true;
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Consuming the tap means onTouchEvent returns before passing that up event to the
            // scroller and before scheduling a snap.
            return true;
        }
    });

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // When a drag ends without a fling, the view is posted back to the current page 50 ms
            // later, after super.onTouchEvent has handled the same event, so dragging alone never
            // changes the page.
            postDelayed(this::snapToNearestPage, 50);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only the sign matters. A negative page scrolls to x = 0 and sets page 0. Zero or a positive
     * page scrolls toward x = 10000, which smoothScrollTo clamps to the end of the content, and
     * sets page 1.
     */
    public void scrollToPage(final int page) {
        if (page < 0) {
            smoothScrollTo(0, 0);
            if (currentPage != 0) {
                currentPage = 0;
            }
        } else {
            // Scroll far enough to reach the end of the content
            smoothScrollTo(10000, 0);
            if (currentPage != 1) {
                currentPage = 1;
            }
        }
    }

    private void snapToNearestPage() {
        if (currentPage == 0) {
            scrollToPage(-1);
        } else {
            scrollToPage(1);
        }
    }
}
