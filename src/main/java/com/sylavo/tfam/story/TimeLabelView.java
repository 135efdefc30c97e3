/*
 * Shows a time on an analog and a digital clock over a tinted ribbon, and can slide in from the
 * left. The constructor inflates the layout into this view and binds its three children. onMeasure
 * records the width that slideIn uses as its offscreen offset, so slideIn belongs after a measure
 * pass. Each clock method passes the same hour and minute to both clocks.
 */
package com.sylavo.tfam.story;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;
import com.sylavo.tfam.util.AnimationEndListener;

import jp.shts.android.library.animatedclocktext.AnimatedClockTextView;
import jp.shts.android.library.clockanimationview.ClockAnimationView;

public class TimeLabelView extends LinearLayout {


    // -- Attributes

    private int measuredWidth;

    @BindView(R.id.clock_image) ClockAnimationView analogClock;
    @BindView(R.id.clock_text) AnimatedClockTextView digitalClock;
    @BindView(R.id.ribbon) ImageView ribbon;


    // -- Constructors

    public TimeLabelView(Context context) {
        this(context, null);
    }

    public TimeLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateLayout();
    }

    private void inflateLayout() {
        // Inflate view
        LayoutInflater.from(getContext()).inflate(R.layout.view_time_label, this);

        // Bind views
        ButterKnife.bind(this);
    }


    // -- Public Methods

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Before the first measure this is 0, and slideIn would not move the view offscreen.
        measuredWidth = getMeasuredWidth();
    }

    public void setLabelBackgroundColor(String color) {
        // The color string goes unchanged to ViewTinter for the ribbon image.
        ViewTinter.tint(ribbon, color);
    }

    public void setClockTime(int hour, int min) {
        analogClock.a(hour,min);
        digitalClock.a(hour, min);
    }

    public void animateClockTime(int hour, int min) {
        analogClock.b(hour, min);
        digitalClock.b(hour, min);
    }

    public void slideIn() {
        // Position offscreen
        animate().translationX(-measuredWidth)
                .setDuration(0)
                .setListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Start slide in animation
                        animator.addListener(null);
                        // The zero-duration jump offscreen has ended. view.animate() reuses one
                        // animator per view, so the slide below clears the listener; otherwise
                        // this block would run again when the slide ends.
                        animator.cancel();
                        // If the view was hidden, it appears only once it sits offscreen, not at
                        // its resting position.
                        setVisibility(VISIBLE);
                        // A 300 ms slide back to 0; the overshoot carries it slightly past its
                        // resting position before it settles.
                        animate().translationX(0)
                                .setListener(null)
                                .setDuration(300)
                                .setInterpolator(new OvershootInterpolator())
                                .start();
                    }
                }).start();
    }
}
