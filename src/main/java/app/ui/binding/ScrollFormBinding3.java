/*
 * Binds a scrolling form. inflate creates the tree, optionally adds it to a parent and hands it to
 * bind, which finds nine children by id and reuses the ScrollView root as scrollContent. All views
 * then go to the constructor. The first missing child stops bind with a NullPointerException that
 * names that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.CustomTextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a form layout with a {@link ScrollView} root, two text inputs and a button.
 */
public final class ScrollFormBinding3 implements ViewBinding {
  @NonNull
  private final ScrollView root;

  /**
   * Same instance as root, obtained by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final ScrollView scrollContent;

  /**
   * Filled from R.id.saveButton.
   */
  @NonNull
  public final Button submitButton;

  /**
   * Filled from R.id.emailTextInputLayout.
   */
  @NonNull
  public final CustomTextInputLayout emailLayout;

  /**
   * Filled from R.id.googleButton and typed as FrameLayout, not Button.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Filled from R.id.passwordTextInputLayout.
   */
  @NonNull
  public final CustomTextInputLayout passwordLayout;

  /**
   * Filled from R.id.ssoSectionTitle.
   */
  @NonNull
  public final TextView footerView;

  /**
   * Filled from R.id.emailSectionTitle.
   */
  @NonNull
  public final TextView subtitleView;

  /**
   * Filled from R.id.accountRegistrationMainTitle.
   */
  @NonNull
  public final TextView titleView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final EditText passwordEditText;

  /**
   * Parameter order follows the lookup order in bind, not the field order. Three TextView
   * parameters, two EditTexts, two CustomTextInputLayouts and two ScrollViews share types, so
   * swapped arguments still compile and bind the wrong views.
   */
  private ScrollFormBinding3(@NonNull ScrollView rootView, @NonNull TextView titleView,
      @NonNull EditText emailEditText, @NonNull TextView subtitleView,
      @NonNull CustomTextInputLayout emailLayout, @NonNull FrameLayout frameLayout,
      @NonNull EditText passwordEditText, @NonNull CustomTextInputLayout passwordLayout,
      @NonNull Button submitButton, @NonNull ScrollView scrollContent,
      @NonNull TextView footerView) {
    this.root = rootView;
    this.scrollContent = scrollContent;
    this.submitButton = submitButton;
    this.emailLayout = emailLayout;
    this.frameLayout = frameLayout;
    this.passwordLayout = passwordLayout;
    this.footerView = footerView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.emailEditText = emailEditText;
    this.passwordEditText = passwordEditText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ScrollFormBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching happens by hand, and attachToParent true with a null parent
    // throws on addView.
    View root = inflater.inflate(R.layout.scroll_form3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollFormBinding3 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.accountRegistrationMainTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailSectionTitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.emailTextInputLayout;
      CustomTextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.googleButton;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordTextInputLayout;
      CustomTextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root of the wrong type throws ClassCastException only
      // after the eight earlier lookups succeed, and before R.id.ssoSectionTitle is checked.
      ScrollView scrollContent = (ScrollView) rootView;

      id = R.id.ssoSectionTitle;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      return new ScrollFormBinding3((ScrollView) rootView, titleView, emailEditText, subtitleView,
          emailLayout, frameLayout, passwordEditText, passwordLayout, submitButton, scrollContent,
          footerView);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
