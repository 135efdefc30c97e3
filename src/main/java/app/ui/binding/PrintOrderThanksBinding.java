/*
 * Binds the five views of the print order thanks layout. Callers inflate through either overload
 * or pass an existing root to bind; all paths run the same ordered lookups and return a binding
 * only when every view exists, otherwise they throw naming the first id that was absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds print_order_thanks: the ordered print's front and back, the thanks text and two buttons.
 */
public final class PrintOrderThanksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both buttons are bound only; this class sets no click listeners, so what they do is left to
   * the caller.
   */
  @NonNull
  public final Button backButton;

  /**
   * backImage and frontImage share a type, so the constructor's argument order is the only thing
   * keeping them apart.
   */
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView frontImage;

  @NonNull
  public final TextView thanksText;

  @NonNull
  public final Button webViewButton;

  private PrintOrderThanksBinding(@NonNull ConstraintLayout rootView, @NonNull Button backButton, @NonNull ImageView backImage, @NonNull ImageView frontImage, @NonNull TextView thanksText, @NonNull Button webViewButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backImage = backImage;
    this.frontImage = frontImage;
    this.thanksText = thanksText;
    this.webViewButton = webViewButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintOrderThanksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintOrderThanksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation uses the parent only for layout params; attaching is a separate addView when the
    // flag is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.print_order_thanks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintOrderThanksBinding bind(@NonNull View rootView) {
    int id;
    // Order is backButton, backImage, frontImage, thanksText, webViewButton; id is set before each
    // lookup, so a layout missing frontImage and thanksText reports frontImage.
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.frontImage;
      ImageView frontImage = ViewBindings.findChildViewById(rootView, id);
      if (frontImage == null) {
        break missingId;
      }

      id = R.id.thanksText;
      TextView thanksText = ViewBindings.findChildViewById(rootView, id);
      if (thanksText == null) {
        break missingId;
      }

      id = R.id.webViewButton;
      Button webViewButton = ViewBindings.findChildViewById(rootView, id);
      if (webViewButton == null) {
        break missingId;
      }

      // The root cast is the last check; a non-ConstraintLayout root throws ClassCastException
      // here.
      return new PrintOrderThanksBinding((ConstraintLayout) rootView, backButton, backImage, frontImage, thanksText, webViewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
