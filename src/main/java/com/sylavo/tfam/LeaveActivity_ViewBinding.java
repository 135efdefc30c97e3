/*
 * Binds LeaveActivity's webView field from source by its resource id, and unbind sets it back to
 * null. Because unbind nulls target first, calling it twice throws IllegalStateException.
 */
package com.sylavo.tfam;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeaveActivity_ViewBinding implements Unbinder {
  private LeaveActivity target;

  public LeaveActivity_ViewBinding(LeaveActivity target, View source) {
    this.target = target;

    target.webView = Utils.d(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    LeaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
