package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds checkbox_row: a label, a checkbox and a value text under a ConstraintLayout root.
 */
public final class CheckboxRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatTextView valueView;

  @NonNull
  public final AppCompatTextView labelView;

  private CheckboxRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView labelText, @NonNull AppCompatCheckBox checkboxControl,
      @NonNull AppCompatTextView checkboxText) {
    this.rootView = rootView;
    this.labelView = labelText;
    this.checkBox = checkboxControl;
    this.valueView = checkboxText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkbox_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxRowBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view is reported by its resource name.
    int id;
    missingId: {
      // Field names differ from ids: labelText comes from label, checkboxControl from checkbox,
      // and checkboxText from value.
      id = R.id.label;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatCheckBox checkboxControl = ViewBindings.findChildViewById(rootView, id);
      if (checkboxControl == null) {
        break missingId;
      }

      id = R.id.value;
      AppCompatTextView checkboxText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxText == null) {
        break missingId;
      }

      // labelText and checkboxText are both AppCompatTextView, so swapping them in this call
      // compiles and mixes up the fields.
      return new CheckboxRowBinding((ConstraintLayout) rootView, labelText, checkboxControl,
          checkboxText);
    }
    // getResourceName turns the integer id back into its package:type/name form, so the message
    // names the id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
