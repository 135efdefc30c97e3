/*
 * Inflates the form_footer layout, or binds an existing root, and exposes its four required
 * children as typed fields on a LinearLayout root. Both inflate overloads hand the root to bind,
 * which checks the children in a fixed order and throws naming the first one absent. A built
 * object therefore never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

/**
 * View binding for a form with an input field, a button and two texts.
 */
public final class FormFooterBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout without checking, so another root type raises
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view with id mainText; actionButton holds nextButton and footerText holds subText.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button actionButton;

  /**
   * Holds the text field container with id passcodeFormLayout.
   */
  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView footerText;

  private FormFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull Button actionButton, @NonNull TextInputLayout inputLayout,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.inputLayout = inputLayout;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout attributes are not applied, and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is added afterwards when asked, so bind
    // always receives the inflated root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.form_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is assigned before every lookup, so after a break it names the missing view. If mainText
    // and nextButton exist but passcodeFormLayout does not, id ends as R.id.passcodeFormLayout.
    missingId: {
      id = R.id.mainText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.passcodeFormLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.subText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new FormFooterBinding((LinearLayout) rootView, titleText, actionButton, inputLayout,
          footerText);
    }
    // getResourceName turns that id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
