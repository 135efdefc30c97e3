/*
 * Binds the relative_card layout: a RelativeLayout root holding a cover image, a message, an OK
 * button, a title and an inner ConstraintLayout, each found by id. inflate creates the layout and
 * passes the root to bind. bind either fills every field or throws a NullPointerException naming
 * the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class RelativeCardBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button button1;

  /**
   * Bound to id view, a child of the root rather than the root itself.
   */
  public final ConstraintLayout constraintLayout;

  /**
   * Bound to id coverImage; textView1 is message, textView2 is title and button1 is okButton.
   */
  public final ImageView imageView1;

  public final TextView textView1;

  public final TextView textView2;

  private RelativeCardBinding(RelativeLayout rootView, ImageView imageView1, TextView textView1,
      Button button1, TextView textView2, ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.textView1 = textView1;
    this.button1 = button1;
    this.textView2 = textView2;
    this.constraintLayout = constraintLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached.
   */
  public static RelativeCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RelativeCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params but the root is attached only when attachToParent is true, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.relative_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RelativeCardBinding bind(View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups stop at the first miss in the order coverImage, message, okButton, title, view; if
    // title and view are both absent, title is named.
    missingId: {
      id = R.id.coverImage;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.message;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.view;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise the cast throws ClassCastException.
      return new RelativeCardBinding((RelativeLayout) rootView, imageView1, textView1, button1,
          textView2, constraintLayout);
    }
    // id holds the failed lookup's value; getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
