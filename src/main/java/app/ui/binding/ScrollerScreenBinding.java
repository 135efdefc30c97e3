/*
 * Binds the scroller screen layout, a RelativeLayout root holding an action button, a RecyclerView
 * and a FammFastScroller. Inflation and binding follow the same single path, with bind checking
 * the three children in order and throwing on the first one absent. The list and scroller are only
 * found here; nothing in this class connects them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.recyclerview.FammFastScroller;

/**
 * Binds scroller_screen: a list with its fast scroller and an action button.
 */
public final class ScrollerScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final RecyclerView list;

  /**
   * Bound only by id and type; the binding does not attach it to list, so any link between the two
   * must be made by the caller.
   */
  @NonNull
  public final FammFastScroller scroller;

  private ScrollerScreenBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton, @NonNull RecyclerView list, @NonNull FammFastScroller scroller) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.list = list;
    this.scroller = scroller;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollerScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below and needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.scroller_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollerScreenBinding bind(@NonNull View rootView) {
    int id;
    // Order is actionButton, list, scroller; a layout lacking both list and scroller reports list.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.scroller;
      FammFastScroller scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      // Unlike most of these bindings, the root here is cast to RelativeLayout; a different root
      // type throws ClassCastException.
      return new ScrollerScreenBinding((RelativeLayout) rootView, actionButton, list, scroller);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
