/*
 * Holds the image and progress views of the image_progress layout, which share a FrameLayout root.
 * bind looks up image, then progress, and builds the binding only if both exist; the inflate
 * overloads create the tree first and then defer to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds image_progress: a photo with a progress spinner over it.
 */
public final class ImageProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Required: bind throws if no descendant of the root has the image id.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progress;

  private ImageProgressBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.image = image;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the layout params match parent, while inflate
    // still returns this layout's own root.
    View root = inflater.inflate(R.layout.image_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageProgressBinding bind(@NonNull View rootView) {
    int id;
    // If image is missing, the break happens before progress is checked, so the message names
    // image even when progress is absent too.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ImageProgressBinding((FrameLayout) rootView, image, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
