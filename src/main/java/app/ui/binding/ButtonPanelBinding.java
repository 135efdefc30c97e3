/*
 * Wraps the views of the button_panel layout so callers reach them through typed fields instead of
 * repeated id lookups. inflate builds the layout and passes its root to bind, which finds seven
 * child views by id and stores them with the root in public final fields. The root must be a
 * ConstraintLayout. If any child is absent, bind throws a NullPointerException naming the first
 * missing id, so a caller gets either a fully populated binding or none.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class ButtonPanelBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Bound to id aboutAlbumButton; button2 is joinButton and button3 is termButton, as matched up
   * in bind.
   */
  public final Button button1;

  public final Button button2;

  public final Button button3;

  public final ImageView imageView1;

  /**
   * Bound to id sectionBody; textView2 is subTitle and textView3 is title.
   */
  public final TextView textView1;

  public final TextView textView2;

  public final TextView textView3;

  /**
   * Parameters follow the lookup order in bind, not the field order, and several share a type, so
   * swapping two Button or TextView arguments still compiles but binds the wrong view.
   */
  private ButtonPanelBinding(ConstraintLayout rootView, Button button1, ImageView imageView1,
      Button button2, TextView textView1, TextView textView2, Button button3,
      TextView textView3) {
    this.rootView = rootView;
    this.button1 = button1;
    this.imageView1 = imageView1;
    this.button2 = button2;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.button3 = button3;
    this.textView3 = textView3;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached.
   */
  public static ButtonPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ButtonPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from parent
    // without attaching it; attachment is done separately below. When attachToParent is true,
    // parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.button_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonPanelBinding bind(View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in a fixed order and stop at the first miss, so only one id is ever reported; if
    // both image and joinButton are absent, the message names image.
    missingId: {
      id = R.id.aboutAlbumButton;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.joinButton;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.sectionBody;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.termButton;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ButtonPanelBinding((ConstraintLayout) rootView, button1, imageView1, button2,
          textView1, textView2, button3, textView3);
    }
    // id still holds the failed lookup's value, and getResourceName turns that number into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
