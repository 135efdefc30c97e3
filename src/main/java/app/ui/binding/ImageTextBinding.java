/*
 * Binds the image_text layout, a ConstraintLayout root holding an icon ImageView and a label
 * TextView. bind looks up image_icon and then image_text, and throws, naming the first id not
 * found, when either is absent. inflate builds the layout, optionally adds it to a parent, and
 * binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

public final class ImageTextBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView icon;

  public final TextView label;

  private ImageTextBinding(ConstraintLayout rootView, ImageView icon, TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ImageTextBinding bind(View view) {
    int id = R.id.image_icon;
    ImageView icon = ViewBindings.findChildViewById(view, id);
    if (icon != null) {
      id = R.id.image_text;
      TextView label = ViewBindings.findChildViewById(view, id);
      if (label != null) {
        // The root is cast only once both children are found, so a missing child is reported
        // before a wrong root type is detected.
        return new ImageTextBinding((ConstraintLayout) view, icon, label);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
