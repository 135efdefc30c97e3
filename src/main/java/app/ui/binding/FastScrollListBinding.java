/*
 * Holds typed references to the fast_scroll_list layout: a CoordinatorLayout root plus four
 * children found by ID. inflate builds the view tree and passes its root to bind. bind looks the
 * children up one by one and either returns the holder or throws a NullPointerException naming the
 * first ID it could not find. The fields are final and set once in the private constructor, so a
 * binding keeps pointing at the tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.recyclerview.FammFastScroller;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FastScrollListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Bound to the view with ID emptyView, not to an ID named title.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final FammFastScroller scroller;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final AppCompatButton button;

  private FastScrollListBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView title,
      @NonNull FammFastScroller scroller, @NonNull RecyclerView list,
      @NonNull AppCompatButton button) {
    this.rootView = rootView;
    this.title = title;
    this.scroller = scroller;
    this.list = list;
    this.button = button;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FastScrollListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastScrollListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only lends layout params, and root stays the layout's own
    // top view, which bind casts; attaching happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.fast_scroll_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastScrollListBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // Lookups run in a fixed order, so if emptyView and uploadButton were both absent the
      // exception would name only emptyView.
      id = R.id.emptyView;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.fastScroller;
      FammFastScroller scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.uploadButton;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new FastScrollListBinding((CoordinatorLayout) rootView, title, scroller, list, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
