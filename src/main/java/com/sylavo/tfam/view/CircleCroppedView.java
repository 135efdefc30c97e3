/*
 * Draws an opaque color over the view with a transparent circle cut out of its center, so content
 * underneath shows through a round window. onSizeChanged creates an off-screen bitmap matching the
 * view size. Each onDraw repaints that bitmap with the color, clears an anti-aliased circle using
 * a CLEAR transfer mode, and draws the result onto the canvas.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.sylavo.tfam.R;

public class CircleCroppedView extends View {

    private final int backgroundColor;
    private Paint clearPaint = new Paint();

    private Bitmap maskBitmap;
    private Canvas maskCanvas;

    public CircleCroppedView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CircleCroppedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleCroppedView, defStyleAttr, 0);

        // Index 0 of the styleable is the mask color. It defaults to black when the attribute is
        // absent.
        backgroundColor = a.getColor(0, Color.BLACK);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int hWidth = getWidth();
        final int hHeight = getHeight();
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();

        // The radius is half the smaller padded dimension, so the circle fits inside the padding.
        // For example, a 200x120 content area gives a radius of 60.
        final int radius = width > height ? height / 2 : width / 2;

        // Erasing to transparent first keeps a translucent backgroundColor from building up over
        // repeated draws, since drawColor blends over what is already there.
        maskBitmap.eraseColor(Color.TRANSPARENT);
        maskCanvas.drawColor(backgroundColor);
        // The circle is centered on the full view size, not on the padded area, so unequal padding
        // on opposite sides shifts it away from the content center.
        maskCanvas.drawCircle(hWidth / 2, hHeight / 2,
                radius,
                clearPaint);

        // Draw the mask over the current view.
        canvas.drawBitmap(maskBitmap, 0, 0, null);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bitmap is rebuilt only when the size actually changes. onDraw relies on it existing,
        // which requires onSizeChanged to have run before the first draw.
        if (w != oldw || h != oldh) {
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }
}
