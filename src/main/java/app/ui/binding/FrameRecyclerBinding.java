/*
 * Inflates frame_recycler, or binds an existing FrameLayout root, and exposes a TextView, a
 * RecyclerView and a HackySwipeRefreshLayout as final fields. The text field is resolved from the
 * id emptyView, recycler from recyclerView and swipeRefresh from swipeRefreshLayout. Both inflate
 * overloads defer to bind, which fails on the first absent id, so callers get either a complete
 * binding or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameRecyclerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final HackySwipeRefreshLayout swipeRefresh;

  private FrameRecyclerBinding(@NonNull FrameLayout rootView, @NonNull TextView text,
      @NonNull RecyclerView recycler, @NonNull HackySwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.text = text;
    this.recycler = recycler;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater only uses parent for layout params; attaching,
    // when requested, is done by the explicit addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.frame_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is emptyView, recyclerView, swipeRefreshLayout; with several ids absent, the
   * message names the earliest in that order.
   */
  @NonNull
  public static FrameRecyclerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.emptyView;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      HackySwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FrameRecyclerBinding((FrameLayout) rootView, text, recycler, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
