/*
 * Connects the view with the given id in the fragment's layout to onSaveButtonClicked through a
 * debouncing listener; unbind removes that listener and drops both references.
 */
package com.sylavo.tfam.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FacebookDisconnectFragment_ViewBinding implements Unbinder {
  private FacebookDisconnectFragment target;

  private View view;

  public FacebookDisconnectFragment_ViewBinding(final FacebookDisconnectFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no view with this id, naming the bound method in the
    // message.
    view = Utils.findRequiredView(source, 2131362252, "method 'onSaveButtonClicked'");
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
    // Unbinding is one-shot: a null target marks it as done, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view.setOnClickListener(null);
    view = null;
  }
}
