/*
 * Binds the text_button layout, a ConstraintLayout root with one text view and one button. inflate
 * creates the tree and passes the root to bind, which looks up both children by id and throws
 * naming the first one missing.
 */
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
 * View binding for a row with a text and a button.
 */
public final class TextButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to id description.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Bound to id editKid.
   */
  @NonNull
  public final Button actionButton;

  private TextButtonBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull Button actionButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here returns the layout root for bind, and the parent only provides layout params.
    // Attaching through addView needs a non-null parent.
    View root = inflater.inflate(R.layout.text_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If description is present but editKid is not, the second break exits with id equal to
    // R.id.editKid, whose name goes into the exception.
    missingId: {
      id = R.id.description;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.editKid;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException for a root that is not a ConstraintLayout.
      return new TextButtonBinding((ConstraintLayout) rootView, titleText, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
