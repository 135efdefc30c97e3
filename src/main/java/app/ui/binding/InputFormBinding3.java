/*
 * Inflates input_form3, or binds an existing LinearLayout root, and exposes an EditText, a
 * CustomTextInputLayout and a Button as final fields. bind resolves them from the ids
 * emailEditText, emailTextInputLayout and saveButton, in that order, and any absent id ends in a
 * NullPointerException naming it, so the fields of a constructed instance are all set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.CustomTextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InputFormBinding3 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final CustomTextInputLayout inputLayout;

  @NonNull
  public final Button button;

  private InputFormBinding3(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull CustomTextInputLayout inputLayout, @NonNull Button button) {
    this.rootView = rootView;
    this.editText = editText;
    this.inputLayout = inputLayout;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attachment, leaving the caller to place the returned root.
   */
  @NonNull
  public static InputFormBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflation never attaches on its own; attaching happens only
    // through the addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.input_form3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding3 bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.emailEditText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.emailTextInputLayout;
      CustomTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all three lookups, so a root of another type fails here
      // with ClassCastException.
      return new InputFormBinding3((LinearLayout) rootView, editText, inputLayout, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
