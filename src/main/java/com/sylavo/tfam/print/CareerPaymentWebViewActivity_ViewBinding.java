/*
 * Looks up the WebView with id webView in the given layout and stores it in the activity's webView
 * field; unbind later nulls that field and may succeed only once per binding.
 */
package com.sylavo.tfam.print;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class CareerPaymentWebViewActivity_ViewBinding implements Unbinder {
  private CareerPaymentWebViewActivity target;

  public CareerPaymentWebViewActivity_ViewBinding(CareerPaymentWebViewActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    CareerPaymentWebViewActivity target = this.target;
    // The field is read into a local and nulled before the activity is touched, so a second unbind
    // call fails here instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
