/*
 * Binds an already-inflated view whose ConstraintLayout root holds an image and a stroke view.
 * There is no inflate method, so callers inflate the layout themselves and pass the root to bind.
 * bind looks up both children and throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class ImageDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View stroke;

  private ImageDividerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull View stroke) {
    this.rootView = rootView;
    this.image = image;
    this.stroke = stroke;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDividerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // image is resolved from the selection_photo id. The stroke lookup runs only if this one
      // succeeds.
      id = R.id.selection_photo;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.stroke;
      View stroke = ViewBindings.findChildViewById(rootView, id);
      if (stroke == null) {
        break missingId;
      }

      // Both lookups passed, so the constructor receives non-null views.
      return new ImageDividerBinding((ConstraintLayout) rootView, image, stroke);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
