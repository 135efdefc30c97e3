/*
 * Inflates activity_secure3d_web_view, or binds an existing root, whose root view is a
 * HackySwipeRefreshLayout exposed both through getRoot and as swipeRefresh, plus the WebView under
 * the id webView. Every path ends in bind, which throws when webView is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwipeWebViewBinding implements ViewBinding {
  @NonNull
  private final HackySwipeRefreshLayout rootView;

  @NonNull
  public final HackySwipeRefreshLayout swipeRefresh;

  @NonNull
  public final WebView webView;

  private SwipeWebViewBinding(@NonNull HackySwipeRefreshLayout rootView,
      @NonNull HackySwipeRefreshLayout swipeRefresh, @NonNull WebView webView) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
  }

  @Override
  @NonNull
  public HackySwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached.
   */
  @NonNull
  public static SwipeWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the explicit addView attaches when asked and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_secure3d_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeWebViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // Casting first means a wrong root type fails with ClassCastException rather than the
      // missing-view message.
      HackySwipeRefreshLayout swipeRefresh = (HackySwipeRefreshLayout) rootView;

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // swipeRefresh and rootView are the same object.
      return new SwipeWebViewBinding((HackySwipeRefreshLayout) rootView, swipeRefresh, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
