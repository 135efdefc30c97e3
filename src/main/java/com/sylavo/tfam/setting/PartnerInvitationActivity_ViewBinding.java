/*
 * Binds a PartnerInvitationActivity to its layout. The WebView goes into webView, and clicks on
 * the submit view call onClickSubmitButton through a debouncing listener. unbind nulls the field,
 * removes the listener and throws if called again.
 */
package com.sylavo.tfam.setting;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PartnerInvitationActivity_ViewBinding implements Unbinder {
  private PartnerInvitationActivity target;

  private View submitView;

  public PartnerInvitationActivity_ViewBinding(final PartnerInvitationActivity target,
      View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.browser, "field 'webView'", WebView.class);
    View view;
    // Only the listener needs this view, so submitView is its sole reference and lets unbind
    // detach it.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClickSubmitButton'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmitButton();
      }
    });
  }

  @Override
  public void unbind() {
    PartnerInvitationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
