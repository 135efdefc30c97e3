// Stand-in for ClockAnimationView (jp.shts.android.library, which no registry here serves): an
// analog clock face with hour and minute hands, set at once or turned to a new time.
package jp.shts.android.library.clockanimationview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClockAnimationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minutesOfDay;

    public ClockAnimationView(Context context) {
        this(context, null);
    }

    public ClockAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTime(int hour, int minute) {
        minutesOfDay = hour * 60 + minute;
        invalidate();
    }

    public void animateToTime(int hour, int minute) {
        ValueAnimator animator = ValueAnimator.ofFloat(minutesOfDay, hour * 60 + minute);
        animator.setDuration(1000);
        animator.addUpdateListener(a -> {
            minutesOfDay = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(radius * 0.08f);
        canvas.drawCircle(cx, cy, radius, paint);
        hand(canvas, cx, cy, radius * 0.5f, minutesOfDay / 720f * 360f);
        hand(canvas, cx, cy, radius * 0.8f, minutesOfDay % 60f / 60f * 360f);
    }

    private void hand(Canvas canvas, float cx, float cy, float length, float degrees) {
        double radians = Math.toRadians(degrees);
        canvas.drawLine(cx, cy, cx + (float) (length * Math.sin(radians)),
                cy - (float) (length * Math.cos(radians)), paint);
    }
}
