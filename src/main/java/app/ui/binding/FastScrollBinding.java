/*
 * Binds the fast_scroll layout, whose FrameLayout root holds a FammFastScroller and a
 * RecyclerView, each found by id. inflate creates the layout and hands the root to bind. bind
 * returns both children or throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.recyclerview.FammFastScroller;

public final class FastScrollBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FammFastScroller fastScroller;

  public final RecyclerView recyclerView;

  private FastScrollBinding(FrameLayout rootView, FammFastScroller fastScroller,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fastScroller = fastScroller;
    this.recyclerView = recyclerView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent only supplies layout params during inflation; it is joined only when attachToParent is
   * true, and then it must not be null.
   */
  public static FastScrollBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fast_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FastScrollBinding bind(View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // fastScroller is looked up before recyclerView, so if both are absent only fastScroller is
    // named.
    missingId: {
      id = R.id.fastScroller;
      FammFastScroller fastScroller = ViewBindings.findChildViewById(rootView, id);
      if (fastScroller == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both lookups have
      // passed.
      return new FastScrollBinding((FrameLayout) rootView, fastScroller, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
