/*
 * Maps calendar_back_right onto its background, title text, crop view and no-photo text. inflate
 * creates the layout and then calls bind on its root. bind tests each view in turn with nested ifs
 * and returns a holder only when all four are found. Otherwise it throws a NullPointerException
 * with the resource name of the first missing id. The fields are unannotated, but the private
 * constructor only ever receives non-null views.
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

/**
 * Holds the views of calendar_back_right: the page background, its title, the crop view and the
 * no-photo label.
 */
public final class CalendarBackRightBinding implements ViewBinding {
  /**
   * The root of calendar_back_right, which bind requires to be a ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final View background;

  public final TextView titleText;

  public final CropImageView imageView;

  public final TextView noPhotoText;

  private CalendarBackRightBinding(ConstraintLayout rootView, View background, TextView titleText,
      CropImageView imageView, TextView noPhotoText) {
    this.rootView = rootView;
    this.background = background;
    this.titleText = titleText;
    this.imageView = imageView;
    this.noPhotoText = noPhotoText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The ids searched are backgroundView, photo_preview_text, edit_crop and print_pic_instruciton,
   * in that order. The ids are looked up inside the given view, so a root inflated from another
   * layout that uses the same ids binds just as well.
   */
  public static CalendarBackRightBinding bind(View view) {
    int id = R.id.backgroundView;
    View background = ViewBindings.findChildViewById(view, id);
    if (background != null) {
      id = R.id.photo_preview_text;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText != null) {
        id = R.id.edit_crop;
        CropImageView imageView = ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
          id = R.id.print_pic_instruciton;
          TextView noPhotoText = ViewBindings.findChildViewById(view, id);
          if (noPhotoText != null) {
            return new CalendarBackRightBinding((ConstraintLayout) view, background, titleText, imageView, noPhotoText);
          }
        }
      }
    }
    // id keeps the value set just before the failing lookup. If photo_preview_text is missing, it
    // names that view even though edit_crop was never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  public static CalendarBackRightBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so bind gets this layout's root and not parent. A true attachToParent
    // with a null parent throws when addView is called.
    View root = inflater.inflate(R.layout.calendar_back_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
