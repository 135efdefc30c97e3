/*
 * Connects a TimeLabelView to its three child views. The constructor looks each one up by id in
 * source and stores it in the target's field, failing with an exception that names the field when
 * a view is missing or has the wrong type. unbind clears those fields and the stored target.
 */
package com.sylavo.tfam.story;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

import jp.shts.android.library.animatedclocktext.AnimatedClockTextView;
import jp.shts.android.library.clockanimationview.ClockAnimationView;

public class TimeLabelView_ViewBinding implements Unbinder {
    private TimeLabelView target;

    public TimeLabelView_ViewBinding(TimeLabelView target, View source) {
        this.target = target;

        target.ribbon = Utils.findRequiredViewAsType(source, R.id.ribbon, "field 'ribbon'", ImageView.class);
        target.analogClock = Utils.findRequiredViewAsType(source, R.id.clock_image, "field 'analogClock'", ClockAnimationView.class);
        target.digitalClock = Utils.findRequiredViewAsType(source, R.id.clock_text, "field 'digitalClock'", AnimatedClockTextView.class);
    }

    @Override
    public void unbind() {
        TimeLabelView target = this.target;
        // A second unbind throws, since the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ribbon = null;
        target.analogClock = null;
        target.digitalClock = null;
    }
}
