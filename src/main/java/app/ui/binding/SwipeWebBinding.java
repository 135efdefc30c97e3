/*
 * Inflates swipe_web, or binds an existing root, where the root itself is a
 * HackySwipeRefreshLayout exposed again as swipeRefresh, with a WebView found under webView. Both
 * inflate overloads go through bind, which requires the webView id and throws otherwise.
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

public final class SwipeWebBinding implements ViewBinding {
  @NonNull
  private final HackySwipeRefreshLayout rootView;

  @NonNull
  public final HackySwipeRefreshLayout swipeRefresh;

  @NonNull
  public final WebView webView;

  private SwipeWebBinding(@NonNull HackySwipeRefreshLayout rootView,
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

  @NonNull
  public static SwipeWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params, and added by hand
    // when attachToParent is true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.swipe_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeWebBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      // The root is cast before the lookup, so a root of any other type throws ClassCastException
      // before webView is checked.
      HackySwipeRefreshLayout swipeRefresh = (HackySwipeRefreshLayout) rootView;

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The same object is passed as rootView and swipeRefresh.
      return new SwipeWebBinding((HackySwipeRefreshLayout) rootView, swipeRefresh, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
