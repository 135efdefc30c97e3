package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

/**
 * Row binding with one button and two labels, all required.
 */
public final class ButtonRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView labelTxt;

  @NonNull
  public final TextView labelTxt0;

  private ButtonRowBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull TextView labelTxt, @NonNull TextView labelTxt0) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.labelTxt = labelTxt;
    this.labelTxt0 = labelTxt0;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Lookups follow ascending id order, not field order. labelTxt is checked before actionButton, so
    // it is the one reported if both are missing.
    missingId: {
      id = R.id.body;
      TextView labelTxt = ViewBindings.findChildViewById(rootView, id);
      if (labelTxt == null) {
        break missingId;
      }

      id = R.id.shareButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView labelTxt0 = ViewBindings.findChildViewById(rootView, id);
      if (labelTxt0 == null) {
        break missingId;
      }

      // The constructor takes actionButton before labelTxt, which differs from the lookup order.
      // Arguments are matched by position.
      return new ButtonRowBinding((ConstraintLayout) rootView, actionButton, labelTxt, labelTxt0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
