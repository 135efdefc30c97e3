package com.sylavo.tfam.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sylavo.tfam.R;

public class RoundRectangleCroppedView extends View {
    private int cornerRadiusAttr;
    private int backgroundAttr;

    public RoundRectangleCroppedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // An absent cornerRadius leaves 0, which is no valid resource id, so drawing falls into
        // the fallback branch.
        this.cornerRadiusAttr = attrs.getAttributeResourceValue("http://vendor.example/apk/res/android", "cornerRadius", 0);
        this.backgroundAttr = attrs.getAttributeResourceValue("http://vendor.example/apk/res/android", "background", R.color.black_80);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCroppedBackground(canvas);
    }

    // Fills the view with the background color, leaving a transparent rounded rectangle cut out of it.
    private void drawCroppedBackground(Canvas canvas) {
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        int backgroundColor = ContextCompat.getColor(getContext(), R.color.black_80);
        int cornerRadius = 0;

        // A failing lookup keeps the defaults for its own value and any value not yet read: the
        // background black_80 and the radius 0. A color that resolved is kept.
        try {
            backgroundColor = ContextCompat.getColor(getContext(), backgroundAttr);
            cornerRadius = (int) (getResources().getDimension(cornerRadiusAttr));
        } catch (Exception e) {
            // Values that did not resolve keep their defaults.
        }

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);

        Bitmap noramlView = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        canvas.drawBitmap(noramlView, 0, 0, paint);

        // The cut-out is composed on a separate bitmap so SRC_OUT clears only this view's fill,
        // not pixels already drawn beneath it on the view's canvas.
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        final Canvas tempCanvas = new Canvas(bitmap);
        tempCanvas.drawRect(0, 0, tempCanvas.getWidth(), tempCanvas.getHeight(), paint);
        paint.setColor(Color.WHITE);
        // SRC_OUT keeps the white source only where the fill is transparent, so an opaque fill
        // becomes fully transparent inside the shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // The rounded rectangle spans the whole view, so only the four corners outside its arcs
        // keep the full fill.
        tempCanvas.drawRoundRect(new RectF(0, 0, canvasWidth, canvasHeight), cornerRadius, cornerRadius, paint);

        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
