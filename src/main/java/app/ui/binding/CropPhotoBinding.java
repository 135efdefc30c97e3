/*
 * Binds the crop_photo layout, a ConstraintLayout root with a CropImageView and a TextView.
 * inflate builds the tree, and bind resolves cropImageView and then message, returning the binding
 * or throwing a NullPointerException that names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.CropImageView;

public final class CropPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CropImageView cropImage;

  /**
   * title holds the TextView with id message.
   */
  @NonNull
  public final TextView title;

  private CropPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull CropImageView cropImage,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cropImage = cropImage;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root; a true
    // attachToParent then adds it to parent, which must be non-null for that call.
    View root = inflater.inflate(R.layout.crop_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropPhotoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If cropImageView is absent, id stays on it and message is never looked up; otherwise a
    // missing message view is the one named in the exception.
    missingId: {
      id = R.id.cropImageView;
      CropImageView cropImage = ViewBindings.findChildViewById(rootView, id);
      if (cropImage == null) {
        break missingId;
      }

      id = R.id.message;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a ConstraintLayout.
      return new CropPhotoBinding((ConstraintLayout) rootView, cropImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
