/*
 * Binds the image_row layout, a ConstraintLayout root with an image and two plain views. inflate
 * creates the layout, optionally attaches it and passes the root to bind. bind looks up the three
 * children by id and throws a NullPointerException naming the first missing one. There is no
 * single-argument inflate, so callers always choose a parent and whether to attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class ImageRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View topView;

  private ImageRowBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomView,
      @NonNull ImageView image, @NonNull View topView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.image = image;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // bottomView comes from the checkedBorder id, and topView below comes from selectedCover.
      // The field names don't follow the ids.
      id = R.id.checkedBorder;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.selectedCover;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Arguments follow the constructor's order (bottomView, image, topView), which matches the
      // order of the lookups.
      return new ImageRowBinding((ConstraintLayout) rootView, bottomView, image,
          topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
