/*
 * Binds the web_refresh layout, whose root is a HackySwipeRefreshLayout containing an
 * AutoFillWebView. Both inflate overloads pass the inflated root to bind. bind uses the root as
 * refreshLayout and looks up the single web view by id, throwing with its name if absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylavo.tfam.R;
import com.sylavo.tfam.squarespace.AutoFillWebView;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a web view inside a swipe refresh layout.
 */
public final class WebRefreshBinding implements ViewBinding {
  @NonNull
  private final HackySwipeRefreshLayout rootView;

  /**
   * Refers to the same object as rootView; bind sets both from one cast.
   */
  @NonNull
  public final HackySwipeRefreshLayout refreshLayout;

  @NonNull
  public final AutoFillWebView webView;

  private WebRefreshBinding(@NonNull HackySwipeRefreshLayout rootView,
      @NonNull HackySwipeRefreshLayout refreshLayout, @NonNull AutoFillWebView webView) {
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
  public static WebRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // Called without a parent, so the root gets no layout params from one and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the refresh layout root itself. addView attaches it
    // afterwards only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.web_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebRefreshBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Taken by casting the root, since findChildViewById checks only descendants. A root of
      // another type throws ClassCastException before any lookup.
      HackySwipeRefreshLayout refreshLayout = (HackySwipeRefreshLayout) rootView;

      id = R.id.webView;
      AutoFillWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebRefreshBinding((HackySwipeRefreshLayout) rootView, refreshLayout, webView);
    }
    // Only R.id.webView can be in id here, as it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
