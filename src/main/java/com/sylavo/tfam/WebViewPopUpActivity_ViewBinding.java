/*
 * Binds WebViewPopUpActivity's webView field from source by its resource id, and unbind clears it.
 * Because unbind nulls target before clearing, a repeated unbind throws instead of silently doing
 * nothing.
 */
package com.sylavo.tfam;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebViewPopUpActivity_ViewBinding implements Unbinder {
  private WebViewPopUpActivity target;

  public WebViewPopUpActivity_ViewBinding(WebViewPopUpActivity target, View source) {
    this.target = target;

    target.webView = Utils.d(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewPopUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
