/*
 * Inflates the constraint_web_button layout, or binds an existing root, and exposes its button,
 * HackySwipeRefreshLayout and WebView as final fields. Both inflate overloads end in bind, which
 * resolves the ids next, refreshLayout and webView in that order and throws if any is absent, so
 * the fields are never null once an instance exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConstraintWebButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final HackySwipeRefreshLayout swipeRefresh;

  @NonNull
  public final WebView webView;

  private ConstraintWebButtonBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull HackySwipeRefreshLayout swipeRefresh, @NonNull WebView webView) {
    this.rootView = rootView;
    this.button = button;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ConstraintWebButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to inflate with attachToRoot false lets the inflater build layout params for
   * the root from parent without adding it; the root is then added by hand when attachToParent is
   * true. That path calls parent.addView directly, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ConstraintWebButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.constraint_web_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The field named button is found under the id next.
   */
  @NonNull
  public static ConstraintWebButtonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.next;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      HackySwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ConstraintWebButtonBinding((ConstraintLayout) rootView, button, swipeRefresh,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
