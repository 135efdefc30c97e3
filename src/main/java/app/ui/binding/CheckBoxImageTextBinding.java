/*
 * Holds direct references to the four child views of the check_box_image_text layout and to its
 * ConstraintLayout root, so callers avoid repeated view lookups. inflate builds the layout and
 * hands the root to bind, which looks up each child by id and throws if any is absent. The
 * constructor is private, so bind is the only way to get an instance. The fields are final and set
 * once, so the binding stays tied to the views it was created with.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class CheckBoxImageTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final View checkedBorder;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  private CheckBoxImageTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull View checkedBorder, @NonNull ImageView icon,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkedBorder = checkedBorder;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckBoxImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the inflater give the root the parent's
    // layout params without attaching it. Attachment happens on the next step, and only then is a
    // non-null parent required.
    View root = inflater.inflate(R.layout.check_box_image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckBoxImageTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block has a single exit: any failed lookup breaks out to the throw below.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.checkedBorder;
      View checkedBorder = ViewBindings.findChildViewById(rootView, id);
      if (checkedBorder == null) {
        break missingId;
      }

      id = R.id.photo;
      // Unlike in CheckBoxRowBinding, icon here uses its own id, not the one shared with the
      // other row layouts.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.videoDuration;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast assumes the inflated root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new CheckBoxImageTextBinding((ConstraintLayout) rootView, checkBox, checkedBorder,
          icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
