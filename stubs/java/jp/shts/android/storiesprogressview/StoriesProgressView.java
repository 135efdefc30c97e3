// Stand-in for StoriesProgressView (jp.shts.android.storiesprogressview, which no registry here
// serves): one progress bar a story, filled in turn over each story's duration. When a bar fills,
// or skip() is called, the listener hears onNext and the next bar starts; after the last one it
// hears onComplete. destroy() stops it.
package jp.shts.android.storiesprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Unlike the library, this stub has no reverse, pause or resume, so onPrev is never called and a
 * running story can't be held.
 */
public class StoriesProgressView extends LinearLayout {
    private static final int MAX = 1000;

    private long[] durations = new long[0];
    private StoriesListener storiesListener;
    private ValueAnimator animator;
    private int current = -1;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCountWithDurations(long[] durations) {
        destroy();
        removeAllViews();
        this.durations = durations.clone();
        for (int i = 0; i < durations.length; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMarginEnd(i < durations.length - 1 ? 4 : 0);
            addView(bar, params);
        }
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    public void startStories() {
        if (durations.length > 0) {
            start(0);
        }
    }

    public void skip() {
        if (animator != null && current >= 0) {
            finishCurrent();
        }
    }

    public void destroy() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void start(int index) {
        destroy();
        current = index;
        ProgressBar bar = (ProgressBar) getChildAt(index);
        animator = ValueAnimator.ofInt(0, MAX);
        animator.setDuration(durations[index]);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> bar.setProgress((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishCurrent();
            }
        });
        animator.start();
    }

    private void finishCurrent() {
        destroy();
        ((ProgressBar) getChildAt(current)).setProgress(MAX);
        if (current + 1 < durations.length) {
            if (storiesListener != null) {
                storiesListener.onNext();
            }
            start(current + 1);
        } else if (storiesListener != null) {
            storiesListener.onComplete();
        }
    }

    /**
     * The callbacks have empty defaults here, so a listener may override some; the library
     * declares them abstract.
     */
    public interface StoriesListener {
        default void onNext() {
        }

        default void onPrev() {
        }

        default void onComplete() {
        }
    }
}
