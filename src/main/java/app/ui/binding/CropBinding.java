/*
 * Ties the crop layout to a CropImageView and a caption TextView. inflate always expands the
 * layout without attaching it, adds the root to the parent only if asked, and returns bind(root).
 * bind looks up cropImage and then cropCaption, and builds the holder only after both are found.
 * The first missing id becomes the message of a NullPointerException.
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

public final class CropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView captionView;

  @NonNull
  public final CropImageView cropImageView;

  /**
   * cropImageView comes before captionView, matching lookup order rather than field order. The
   * types differ, so a swap fails to compile.
   */
  private CropBinding(@NonNull ConstraintLayout rootView, @NonNull CropImageView cropImageView,
      @NonNull TextView captionView) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.captionView = captionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the root take layout params from it even though the root is not
    // attached; with a null parent the root is inflated with no parent params.
    View root = inflater.inflate(R.layout.crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cropImage;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      // This lookup runs only after cropImage was found, so a failure here names cropCaption.
      id = R.id.cropCaption;
      TextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      return new CropBinding((ConstraintLayout) rootView, cropImageView, captionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
