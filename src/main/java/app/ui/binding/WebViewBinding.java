/*
 * Binds a layout whose root is a HackySwipeRefreshLayout wrapping a WebView. inflate creates the
 * layout and passes the root to bind. bind casts the root, looks up the WebView by id, and throws
 * a NullPointerException naming the id if it is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  private final HackySwipeRefreshLayout rootView;

  @NonNull
  public final HackySwipeRefreshLayout refreshLayout;

  @NonNull
  public final WebView webView;

  private WebViewBinding(@NonNull HackySwipeRefreshLayout rootView,
      @NonNull HackySwipeRefreshLayout refreshLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public HackySwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is activity_print_cancel_stop_appeal, not one named after this class.
    // The parent only provides layout params here.
    View root = inflater.inflate(R.layout.activity_print_cancel_stop_appeal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // The root view itself doubles as the swipe-refresh layout.
    HackySwipeRefreshLayout refreshLayout = (HackySwipeRefreshLayout) rootView;

    // The cast above fails with ClassCastException before any lookup, but a missing webView leaves
    // its id here for the error message.
    int id;
    missingId: {
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView and refreshLayout are the same object, so getRoot() and refreshLayout return one
      // view.
      return new WebViewBinding((HackySwipeRefreshLayout) rootView, refreshLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
