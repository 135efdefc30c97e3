/*
 * Binds the scroll_button layout, whose root is a ScrollView holding a frame and a button. Both
 * inflate overloads pass the inflated root to bind, which finds the two children by id and throws
 * naming the first absent one. getRoot returns the ScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

/**
 * View binding for a scroll view with a frame and a button.
 */
public final class ScrollButtonBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound to id creditCardForm.
   */
  @NonNull
  public final FrameLayout frame;

  /**
   * Bound to id saveButton and looked up as AppCompatButton, so a view of another type under that
   * id fails the implicit cast.
   */
  @NonNull
  public final AppCompatButton button;

  private ScrollButtonBinding(@NonNull ScrollView rootView, @NonNull FrameLayout frame,
      @NonNull AppCompatButton button) {
    this.rootView = rootView;
    this.frame = frame;
    this.button = button;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not applied and it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params. addView below attaches the root when asked
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.scroll_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // With creditCardForm present and saveButton absent, the second break leaves id as
    // R.id.saveButton.
    missingId: {
      id = R.id.creditCardForm;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; otherwise it throws ClassCastException.
      return new ScrollButtonBinding((ScrollView) rootView, frame, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
