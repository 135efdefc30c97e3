/*
 * Binds WebViewActivity's swipeRefreshLayout, typed as the app's HackySwipeRefreshLayout, and its
 * webView from source by resource id. unbind clears both fields and nulls target, so only the
 * first unbind succeeds and later ones throw IllegalStateException.
 */
package com.sylavo.tfam;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.view.HackySwipeRefreshLayout;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.d(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", HackySwipeRefreshLayout.class);
    target.webView = Utils.d(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.webView = null;
  }
}
