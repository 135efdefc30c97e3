/*
 * Looks up the container, title and date views in a row view by id and stores them in the holder.
 * unbind clears those fields and the target, so a second call fails.
 */
package com.sylavo.tfam;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

public final class FammInformationActivity$ItemViewHolder_ViewBinding implements Unbinder {
  private FammInformationActivity.ItemViewHolder target;

  public FammInformationActivity$ItemViewHolder_ViewBinding(FammInformationActivity.ItemViewHolder target, View source) {
    this.target = target;

    target.container = butterknife.a.b_2.b(source, R.id.container, "field 'container'", ViewGroup.class);
    target.title = butterknife.a.b_2.b(source, R.id.title, "field 'title'", TextView.class);
    target.date = butterknife.a.b_2.b(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    FammInformationActivity.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.title = null;
    target.date = null;
  }
}
