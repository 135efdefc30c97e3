/*
 * Binds the input_form4 layout, a LinearLayout root holding an input field, a custom text-input
 * container and a submit button. Either inflate overload inflates the tree and passes its root to
 * bind. bind finds each child by id in a fixed order and throws naming the first absent one, so
 * each field of a returned object is set.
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

/**
 * View binding for an input form with a submit button.
 */
public final class InputFormBinding4 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to id couponCodeEditText.
   */
  @NonNull
  public final EditText input;

  /**
   * Bound to id couponCodeEditTextInputLayout. If the view with that id is of another type, the
   * implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final CustomTextInputLayout inputLayout;

  @NonNull
  public final Button submitButton;

  private InputFormBinding4(@NonNull LinearLayout rootView, @NonNull EditText input,
      @NonNull CustomTextInputLayout inputLayout, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.input = input;
    this.inputLayout = inputLayout;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding4 inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so root layout attributes are not applied and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned view the inflated root. Attaching, if asked, is done by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.input_form4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding4 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Because id is set before each lookup, a break leaves the missing view's id. For example, a
    // layout lacking couponSubmitButton exits with id equal to R.id.couponSubmitButton after the
    // first two lookups succeed.
    missingId: {
      id = R.id.couponCodeEditText;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.couponCodeEditTextInputLayout;
      CustomTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.couponSubmitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new InputFormBinding4((LinearLayout) rootView, input, inputLayout, submitButton);
    }
    // Converts the id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
