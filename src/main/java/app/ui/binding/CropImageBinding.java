/*
 * Binds the crop_image layout: a ConstraintLayout root holding a CropImageView and a TextView.
 * inflate creates the layout, and bind finds both children by id, edit_crop and then
 * print_pic_instruciton, before building the binding. A missing child makes bind throw instead of
 * returning.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.CropImageView;

public final class CropImageBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final CropImageView imageView;

  public final TextView noPhotoText;

  private CropImageBinding(ConstraintLayout rootView, CropImageView imageView, TextView noPhotoText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.noPhotoText = noPhotoText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * If edit_crop is missing, the second lookup is skipped and id is still R.id.edit_crop, so the
   * message names that id rather than the text view's.
   */
  public static CropImageBinding bind(View view) {
    int id = R.id.edit_crop;
    CropImageView imageView = ViewBindings.findChildViewById(view, id);
    if (imageView != null) {
      id = R.id.print_pic_instruciton;
      TextView noPhotoText = ViewBindings.findChildViewById(view, id);
      if (noPhotoText != null) {
        // The root is cast after both lookups, so a root that is not a ConstraintLayout fails here
        // with a ClassCastException.
        return new CropImageBinding((ConstraintLayout) view, imageView, noPhotoText);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  public static CropImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.crop_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
