/*
 * Lays out its children at a fixed size taken from the collage_expected_width and
 * collage_expected_height dimensions, then scales the whole view to fit the space its parent
 * offers. Child layout is the same on every screen, and only the drawn scale changes.
 */
package com.sylavo.tfam.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylavo.tfam.R;

public class CollageContainer extends RelativeLayout {

    public CollageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final float scaleTargetW = getResources().getDimension(R.dimen.collage_expected_width);
        final float scaleTargetH = getResources().getDimension(R.dimen.collage_expected_height);

        // Fit the child into the target size, then use a scaling multiple so it matches the given measure spec.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) scaleTargetW, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) scaleTargetH, View.MeasureSpec.EXACTLY));
        // Takes the smaller ratio so both sides fit while keeping the aspect: a target of 300x400
        // inside 150x300 gives ratios 0.5 and 0.75, so the scale is 0.5.
        final float scale = Math.min(
                (float) MeasureSpec.getSize(widthMeasureSpec) / scaleTargetW,
                (float) MeasureSpec.getSize(heightMeasureSpec) / scaleTargetH
        );
        setScaleX(scale);
        setScaleY(scale);
    }
}
