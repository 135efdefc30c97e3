/*
 * Binds the switch_row layout, a ConstraintLayout root with a switch, two text views, a plain
 * divider view and a LinearLayout. inflate builds the tree and passes the root to bind, which
 * fetches the five children in a fixed order and throws naming the first missing id. There is no
 * overload without a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

/**
 * View binding for a row with a switch and two texts.
 */
public final class SwitchRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to id menuDescription; subtitleText is bound to menuSwitchTitle.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Bound to id menuSwitch and looked up as SwitchCompat, so a view of another type there fails
   * the implicit cast.
   */
  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final TextView subtitleText;

  /**
   * Bound to id separator, typed only as View.
   */
  @NonNull
  public final View divider;

  /**
   * Bound to id texts.
   */
  @NonNull
  public final LinearLayout switchContainer;

  private SwitchRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull SwitchCompat toggle, @NonNull TextView subtitleText, @NonNull View divider,
      @NonNull LinearLayout switchContainer) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.toggle = toggle;
    this.subtitleText = subtitleText;
    this.divider = divider;
    this.switchContainer = switchContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false, so bind receives the
    // inflated root. addView attaches it when requested and then needs a non-null parent.
    View root = inflater.inflate(R.layout.switch_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // A break leaves id on the lookup that failed. With menuDescription, menuSwitch and
    // menuSwitchTitle present but separator absent, id is R.id.separator and texts is never looked
    // up.
    missingId: {
      id = R.id.menuDescription;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.menuSwitch;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.menuSwitchTitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.separator;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.texts;
      LinearLayout switchContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchContainer == null) {
        break missingId;
      }

      // Reached only once all five views were found; the cast requires a ConstraintLayout root.
      return new SwitchRowBinding((ConstraintLayout) rootView, titleText, toggle, subtitleText,
          divider, switchContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
