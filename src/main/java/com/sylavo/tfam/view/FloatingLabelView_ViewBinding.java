/*
 * Binds the single label TextView of a FloatingLabelView and clears it on unbind.
 */
package com.sylavo.tfam.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.sylavo.tfam.R;

public class FloatingLabelView_ViewBinding implements Unbinder {
  private FloatingLabelView target;

  public FloatingLabelView_ViewBinding(FloatingLabelView target, View view) {
    this.target = target;

    target.labelTextView = Utils.findRequiredViewAsType(view, R.id.highlightContainer, "field \'labelTextView\'", TextView.class);
  }

  @Override
  public void unbind() {
    FloatingLabelView target = this.target;
    // A second call to unbind throws here, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTextView = null;
  }
}
