// Stand-in for AnimatedClockTextView (jp.shts.android.library, which no registry here serves): a
// text clock showing HH:mm, set at once or counted up or down to a new time.
package jp.shts.android.library.animatedclocktext;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class AnimatedClockTextView extends AppCompatTextView {
    private int minutesOfDay;

    public AnimatedClockTextView(Context context) {
        this(context, null);
    }

    public AnimatedClockTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hour, int minute) {
        show(hour * 60 + minute);
    }

    public void animateToTime(int hour, int minute) {
        ValueAnimator animator = ValueAnimator.ofInt(minutesOfDay, hour * 60 + minute);
        animator.setDuration(1000);
        animator.addUpdateListener(a -> show((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void show(int minutes) {
        minutesOfDay = minutes;
        setText(String.format(Locale.US, "%02d:%02d", minutes / 60 % 24, minutes % 60));
    }
}
