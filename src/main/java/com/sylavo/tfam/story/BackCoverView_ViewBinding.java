/*
 * Connects the four annotated fields of a BackCoverView to the views with matching ids, and clears
 * them again on unbind. ButterKnife.bind locates this class by its name.
 */
package com.sylavo.tfam.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class BackCoverView_ViewBinding implements Unbinder {
  private BackCoverView target;

  @UiThread
  public BackCoverView_ViewBinding(BackCoverView target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field description if the id is missing from the
    // inflated layout. The typed variants also cast to the field's class.
    target.tentView = Utils.findRequiredView(source, R.id.back_tent, "field 'tentView'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.logoView = Utils.findRequiredViewAsType(source, R.id.famm_logo, "field 'logoView'", ImageView.class);
    target.buttonView = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'buttonView'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackCoverView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tentView = null;
    target.titleTextView = null;
    target.logoView = null;
    target.buttonView = null;
  }
}
