/*
 * Connects the six annotated fields of a FrontCoverView to views by id when ButterKnife.bind runs,
 * and nulls them all on unbind.
 */
package com.sylavo.tfam.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class FrontCoverView_ViewBinding implements Unbinder {
  private FrontCoverView target;

  @UiThread
  public FrontCoverView_ViewBinding(FrontCoverView target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted description if the id is absent. Typed lookups
    // also cast, so the layout must supply a TextView, LinearLayout or ImageView where those are
    // declared.
    target.frontCoverLogo = Utils.findRequiredView(source, R.id.front_cover_logo, "field 'frontCoverLogo'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.targetDateTextView = Utils.findRequiredViewAsType(source, R.id.target_date, "field 'targetDateTextView'", TextView.class);
    target.kidsGroupView = Utils.findRequiredViewAsType(source, R.id.kids, "field 'kidsGroupView'", LinearLayout.class);
    target.tent = Utils.findRequiredView(source, R.id.front_tent, "field 'tent'");
    target.logoView = Utils.findRequiredViewAsType(source, R.id.famm_logo, "field 'logoView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrontCoverView target = this.target;
    // Unbinding works only once: target is cleared first, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frontCoverLogo = null;
    target.titleTextView = null;
    target.targetDateTextView = null;
    target.kidsGroupView = null;
    target.tent = null;
    target.logoView = null;
  }
}
