/*
 * Connects the view with the given id in the fragment's layout to onSaveButtonClicked through a
 * debouncing listener; unbind removes it and clears the references.
 */
package com.sylavo.tfam.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FacebookLoginFragment_ViewBinding implements Unbinder {
  private FacebookLoginFragment target;

  private View view;

  public FacebookLoginFragment_ViewBinding(final FacebookLoginFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, so a missing button fails at bind time.
    view = Utils.findRequiredView(source, 2131362958, "method 'onSaveButtonClicked'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means bindings were already cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view.setOnClickListener(null);
    view = null;
  }
}
