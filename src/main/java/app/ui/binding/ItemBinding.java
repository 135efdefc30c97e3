/*
 * Binds the item layout: a ConstraintLayout root with a plain View checkedBorder, an ImageView
 * icon and a TextView title, all required. bind checks them in that order and throws on the first
 * absent id; otherwise it returns a binding whose fields cannot be null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds item: a folder row with its icon, title and the border shown when checked.
 */
public final class ItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so bind accepts a view of any type with this id, and callers get only the
   * View methods on it.
   */
  @NonNull
  public final View checkedBorder;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private ItemBinding(@NonNull ConstraintLayout rootView, @NonNull View checkedBorder, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkedBorder = checkedBorder;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; bind receives the newly
    // inflated root either way.
    View root = inflater.inflate(R.layout.item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order checkedBorder, icon, title. The first null skips the return and
    // reaches the error, with id still set to that view's id.
    missingId: {
      id = R.id.checkedBorder;
      View checkedBorder = ViewBindings.findChildViewById(rootView, id);
      if (checkedBorder == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemBinding((ConstraintLayout) rootView, checkedBorder, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
