/*
 * Binds the framed_icon layout, a FrameLayout root holding a text layer and an image layer.
 * inflate expands the layout detached, adds it to the parent if asked, and calls bind. bind finds
 * txtLayer and then imgLayer and wraps them with the root. If either view is absent, bind throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

public final class FramedIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleView;

  /**
   * The constructor takes titleView before iconImage, matching the lookup order in bind rather than the field
   * order.
   */
  private FramedIconBinding(@NonNull FrameLayout rootView, @NonNull TextView titleView,
      @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FramedIconBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.framed_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FramedIconBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view is reported by its resource name.
    int id;
    missingId: {
      // The ids differ from the field names: titleView is read from txtLayer and iconImage from
      // imgLayer, so a renamed layout id must be changed here too.
      id = R.id.txtLayer;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.imgLayer;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // The root is cast to FrameLayout to match the field type; a root of a different type fails
      // here with ClassCastException.
      return new FramedIconBinding((FrameLayout) rootView, titleView, iconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
