/*
 * Typed holder for the missing-information row: inflate builds it unattached, and bind finds the
 * message text and the action image by id, wrapping them with the root or throwing with the first
 * id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds no_information: an order confirmation row telling what is missing (address, payment, coupon), with its action mark.
 */
public final class NoInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView actionView;

  private NoInformationBinding(@NonNull LinearLayout rootView, @NonNull TextView message, @NonNull ImageView actionView) {
    this.rootView = rootView;
    this.message = message;
    this.actionView = actionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added by hand, so bind receives the row's own root; attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.no_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInformationBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: the message is checked before the action image, and id still names whichever
    // lookup failed when the block is left.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.actionView;
      ImageView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout or this cast throws ClassCastException.
      return new NoInformationBinding((LinearLayout) rootView, message, actionView);
    }
    // Reached only from a break; the message carries the full resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
