/*
 * Binds the image_text2 layout: a ConstraintLayout root holding one ImageView and two TextViews,
 * each found by id. inflate creates the layout and passes the root to bind. bind returns the
 * populated binding or throws a NullPointerException naming the first missing id.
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

public final class ImageTextBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Bound to id arrow; textView1 is mainText and textView2 is point.
   */
  public final ImageView imageView1;

  public final TextView textView1;

  public final TextView textView2;

  private ImageTextBinding2(ConstraintLayout rootView, ImageView imageView1, TextView textView1,
      TextView textView2) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ImageTextBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only lends layout params here; it must not be null when attachToParent is true, since
    // the root is then added to it.
    View root = inflater.inflate(R.layout.image_text2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageTextBinding2 bind(View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // The order is arrow, mainText, point; if mainText and point are both absent, only mainText is
    // named.
    missingId: {
      id = R.id.arrow;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.mainText;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.point;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new ImageTextBinding2((ConstraintLayout) rootView, imageView1, textView1, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
