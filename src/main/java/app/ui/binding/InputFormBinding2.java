/*
 * Binds the input_form2 layout, a LinearLayout root with five required children: two buttons, a
 * label, an EditText and a TextInputLayout. bind resolves them in the order actionButton, input,
 * inputLayout, label, secondaryButton and throws at the first one missing, so the constructor
 * always receives five non-null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds input_form2: a label, one text input and two buttons.
 */
public final class InputFormBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  /**
   * Looked up by its own id, separately from inputLayout, so bind requires both ids to be present;
   * how the two views nest is set by the layout, not here.
   */
  @NonNull
  public final EditText input;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView label;

  @NonNull
  public final Button secondaryButton;

  private InputFormBinding2(@NonNull LinearLayout rootView, @NonNull Button actionButton, @NonNull EditText input, @NonNull TextInputLayout inputLayout, @NonNull TextView label, @NonNull Button secondaryButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.input = input;
    this.inputLayout = inputLayout;
    this.label = label;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputFormBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the form's own root, which bind
    // then casts to LinearLayout.
    View root = inflater.inflate(R.layout.input_form2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding2 bind(@NonNull View rootView) {
    int id;
    // Worked case: with actionButton present but input absent, id becomes R.id.input and the
    // lookup returns null. The break then skips the remaining three checks and goes straight to
    // the exception, which names input.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. actionButton and secondaryButton
      // are both Buttons, so swapping them would still compile and would bind each field to the
      // wrong view.
      return new InputFormBinding2((LinearLayout) rootView, actionButton, input, inputLayout, label, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
