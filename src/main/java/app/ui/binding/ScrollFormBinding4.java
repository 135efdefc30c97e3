/*
 * Binds the scroll_form4 layout: a ScrollView root with seven TextInputEditText fields and seven
 * TextInputLayouts, plus a header text view, a CircleCutOutView, an option area with an image, and
 * a submit button. inflate creates the layout and passes the root to bind. bind looks up all
 * nineteen children by id one after another and throws a NullPointerException naming the first
 * missing id. The nineteen views reach the private constructor as one long positional list, so
 * argument order must match parameter order exactly. The field names differ from the ids they are
 * bound to, so bind is the place to check which view a field holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.R;
import com.sylavo.tfam.print2.edit.CircleCutOutView;

public final class ScrollFormBinding4 implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the birthdayForm input. addressLayout below holds birthdayFormLayout.
   */
  @NonNull
  public final TextInputEditText addressText;

  @NonNull
  public final TextInputLayout addressLayout;

  /**
   * Bound to the cutOutView id, the same id CropLayoutBinding uses for its cut-out view.
   */
  @NonNull
  public final CircleCutOutView cutOutLayout;

  /**
   * Bound to the errorText id.
   */
  @NonNull
  public final TextView headerText;

  /**
   * optTxt1 and optTxt2 hold the heightForm and heightUnitForm inputs. Each of their Layout fields
   * holds the matching FormLayout view.
   */
  @NonNull
  public final TextInputEditText optTxt1;

  @NonNull
  public final TextInputLayout optTxt1Layout;

  @NonNull
  public final TextInputEditText optTxt2;

  @NonNull
  public final TextInputLayout optTxt2Layout;

  /**
   * Bound to imageFormLayout. optionsImage below is bound to the imageView id.
   */
  @NonNull
  public final ConstraintLayout optionLayout;

  @NonNull
  public final ImageView optionsImage;

  /**
   * Holds the nameForm input, and passwordLayout holds nameFormLayout.
   */
  @NonNull
  public final TextInputEditText passwordText;

  @NonNull
  public final TextInputLayout passwordLayout;

  /**
   * Bound to the selectPhotoButon id.
   */
  @NonNull
  public final Button submitButton;

  /**
   * Holds the teethCountForm input, and usernameLayout holds teethCountFormLayout.
   */
  @NonNull
  public final TextInputEditText usernameText;

  @NonNull
  public final TextInputLayout usernameLayout;

  /**
   * verifyPasswordText and its layout hold the weightForm pair. The verifyWindowsPassword pair
   * below holds weightUnitForm and weightUnitFormLayout.
   */
  @NonNull
  public final TextInputEditText verifyPasswordText;

  @NonNull
  public final TextInputLayout verifyPasswordLayout;

  @NonNull
  public final TextInputEditText verifyWindowsPasswordText;

  @NonNull
  public final TextInputLayout verifyWindowsPasswordLayout;

  /**
   * Takes the nineteen child views in the same order bind looks them up, which is also the field
   * order. Many parameters share a type, so swapping two TextInputEditText or TextInputLayout
   * arguments would still compile but bind the wrong views.
   */
  private ScrollFormBinding4(@NonNull ScrollView rootView, @NonNull TextInputEditText addressText,
      @NonNull TextInputLayout addressLayout, @NonNull CircleCutOutView cutOutLayout,
      @NonNull TextView headerText, @NonNull TextInputEditText optTxt1,
      @NonNull TextInputLayout optTxt1Layout, @NonNull TextInputEditText optTxt2,
      @NonNull TextInputLayout optTxt2Layout, @NonNull ConstraintLayout optionLayout,
      @NonNull ImageView optionsImage, @NonNull TextInputEditText passwordText,
      @NonNull TextInputLayout passwordLayout, @NonNull Button submitButton,
      @NonNull TextInputEditText usernameText, @NonNull TextInputLayout usernameLayout,
      @NonNull TextInputEditText verifyPasswordText,
      @NonNull TextInputLayout verifyPasswordLayout,
      @NonNull TextInputEditText verifyWindowsPasswordText,
      @NonNull TextInputLayout verifyWindowsPasswordLayout) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.addressLayout = addressLayout;
    this.cutOutLayout = cutOutLayout;
    this.headerText = headerText;
    this.optTxt1 = optTxt1;
    this.optTxt1Layout = optTxt1Layout;
    this.optTxt2 = optTxt2;
    this.optTxt2Layout = optTxt2Layout;
    this.optionLayout = optionLayout;
    this.optionsImage = optionsImage;
    this.passwordText = passwordText;
    this.passwordLayout = passwordLayout;
    this.submitButton = submitButton;
    this.usernameText = usernameText;
    this.usernameLayout = usernameLayout;
    this.verifyPasswordText = verifyPasswordText;
    this.verifyPasswordLayout = verifyPasswordLayout;
    this.verifyWindowsPasswordText = verifyWindowsPasswordText;
    this.verifyWindowsPasswordLayout = verifyWindowsPasswordLayout;
  }

  /**
   * Returns the ScrollView root, the type this layout's root must have for bind to succeed.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollFormBinding4 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the ScrollView root gets no parent layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollFormBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done on the next step, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.scroll_form4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollFormBinding4 bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Lookups run in field order. If several views are missing, only the first in this sequence,
    // starting with birthdayForm, is named in the exception.
    missingId: {
      id = R.id.birthdayForm;
      TextInputEditText addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.birthdayFormLayout;
      TextInputLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.cutOutView;
      CircleCutOutView cutOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (cutOutLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.heightForm;
      TextInputEditText optTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (optTxt1 == null) {
        break missingId;
      }

      id = R.id.heightFormLayout;
      TextInputLayout optTxt1Layout = ViewBindings.findChildViewById(rootView, id);
      if (optTxt1Layout == null) {
        break missingId;
      }

      id = R.id.heightUnitForm;
      TextInputEditText optTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (optTxt2 == null) {
        break missingId;
      }

      id = R.id.heightUnitFormLayout;
      TextInputLayout optTxt2Layout = ViewBindings.findChildViewById(rootView, id);
      if (optTxt2Layout == null) {
        break missingId;
      }

      id = R.id.imageFormLayout;
      ConstraintLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView optionsImage = ViewBindings.findChildViewById(rootView, id);
      if (optionsImage == null) {
        break missingId;
      }

      id = R.id.nameForm;
      TextInputEditText passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.nameFormLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.selectPhotoButon;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.teethCountForm;
      TextInputEditText usernameText = ViewBindings.findChildViewById(rootView, id);
      if (usernameText == null) {
        break missingId;
      }

      id = R.id.teethCountFormLayout;
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      id = R.id.weightForm;
      TextInputEditText verifyPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (verifyPasswordText == null) {
        break missingId;
      }

      id = R.id.weightFormLayout;
      TextInputLayout verifyPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifyPasswordLayout == null) {
        break missingId;
      }

      id = R.id.weightUnitForm;
      TextInputEditText verifyWindowsPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (verifyWindowsPasswordText == null) {
        break missingId;
      }

      id = R.id.weightUnitFormLayout;
      TextInputLayout verifyWindowsPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifyWindowsPasswordLayout == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The ScrollView cast throws
      // ClassCastException if the root is another type.
      return new ScrollFormBinding4((ScrollView) rootView, addressText, addressLayout,
          cutOutLayout, headerText, optTxt1, optTxt1Layout, optTxt2, optTxt2Layout, optionLayout,
          optionsImage, passwordText, passwordLayout, submitButton, usernameText, usernameLayout,
          verifyPasswordText, verifyPasswordLayout, verifyWindowsPasswordText,
          verifyWindowsPasswordLayout);
    }
    // getResourceName returns the full resource name in package:type/entry form, and that name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
