/*
 * Binds list_item_kindred_menu, whose LinearLayout root also serves as the button field and
 * contains one required TextView, title. bind reuses the root for button without any lookup and
 * searches only for title, throwing if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds list_item_kindred_menu: a menu row: the whole row is the button.
 */
public final class KindredMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so anything set on button applies to the whole row.
   */
  @NonNull
  public final LinearLayout button;

  @NonNull
  public final TextView title;

  private KindredMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout button, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KindredMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_kindred_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KindredMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is done for button: it is the root itself, so it cannot be missing, and the cast
      // fails only if the root is not a LinearLayout.
      LinearLayout button = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new KindredMenuBinding((LinearLayout) rootView, button, title);
    }
    // Only the title check can lead here, so id is always R.id.title at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
