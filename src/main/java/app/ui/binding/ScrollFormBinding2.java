/*
 * Binds the scroll_form layout: a ScrollView root holding an image, a save button, an EditText and
 * a CustomTextInputLayout. bind finds the four children by id in a fixed order and passes them,
 * with the root cast to ScrollView, to the private constructor. inflate creates the layout and
 * binds it, and its one-argument form uses no parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.CustomTextInputLayout;

public final class ScrollFormBinding2 implements ViewBinding {
  private final ScrollView rootView;

  public final ImageView imageView;

  public final Button button;

  public final EditText editText;

  /**
   * Filled from R.id.text_edit_text_layout, a different id from the text_edit_text used for
   * editText.
   */
  public final CustomTextInputLayout inputLayout;

  private ScrollFormBinding2(ScrollView rootView, ImageView imageView, Button button, EditText editText, CustomTextInputLayout inputLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.button = button;
    this.editText = editText;
    this.inputLayout = inputLayout;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The order is camera_icon_scroll, save_button, text_edit_text, text_edit_text_layout. A null
   * result stops the chain, and the throw names the id that failed.
   */
  public static ScrollFormBinding2 bind(View view) {
    int id = R.id.camera_icon_scroll;
    ImageView imageView = ViewBindings.findChildViewById(view, id);
    if (imageView != null) {
      id = R.id.save_button;
      Button button = ViewBindings.findChildViewById(view, id);
      if (button != null) {
        id = R.id.text_edit_text;
        EditText editText = ViewBindings.findChildViewById(view, id);
        if (editText != null) {
          id = R.id.text_edit_text_layout;
          CustomTextInputLayout customTextInputLayout = ViewBindings.findChildViewById(view, id);
          if (customTextInputLayout != null) {
            return new ScrollFormBinding2((ScrollView) view, imageView, button, editText, customTextInputLayout);
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * Delegates with a null parent and no attaching, so addView is not called.
   */
  public static ScrollFormBinding2 inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

  public static ScrollFormBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scroll_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
