/*
 * Binds the title and message TextView fields of InterruptUxActivity from source, with ids taken
 * from two different R classes. unbind clears both fields and nulls target, so a second unbind
 * throws IllegalStateException.
 */
package com.sylavo.tfam;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InterruptUxActivity_ViewBinding implements Unbinder {
  private InterruptUxActivity target;

  public InterruptUxActivity_ViewBinding(InterruptUxActivity target, View source) {
    this.target = target;

    target.title = Utils.d(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.d(source, com.stripe.android.R.id.message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    InterruptUxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.message = null;
  }
}
