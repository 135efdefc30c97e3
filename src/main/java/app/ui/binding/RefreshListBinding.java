/*
 * Wraps the refresh_list layout, whose root is a HackySwipeRefreshLayout holding a RecyclerView
 * with ID recyclerView. inflate builds the tree and bind finds the list. bind then returns a
 * holder in which the root also serves as refreshLayout, or throws naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RefreshListBinding implements ViewBinding {
  @NonNull
  private final HackySwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView list;

  /**
   * Same object as rootView; bind takes it from the root rather than by an ID lookup.
   */
  @NonNull
  public final HackySwipeRefreshLayout refreshLayout;

  private RefreshListBinding(@NonNull HackySwipeRefreshLayout rootView,
      @NonNull RecyclerView list, @NonNull HackySwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.list = list;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public HackySwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.refresh_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so only recyclerView can be reported missing. A
      // root of another type throws ClassCastException here.
      HackySwipeRefreshLayout refreshLayout = (HackySwipeRefreshLayout) rootView;

      return new RefreshListBinding((HackySwipeRefreshLayout) rootView, list, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
