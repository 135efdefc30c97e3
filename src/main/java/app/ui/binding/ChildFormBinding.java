/*
 * Maps child_form onto the nine typed views of one child's form. Either inflate overload builds
 * the layout and sends its root to bind. bind looks the views up in a fixed order and returns a
 * holder only when every one is found. At the first missing id it leaves the labelled block and
 * throws a NullPointerException carrying that id's resource name. Since the constructor is
 * private, every holder in use has all nine fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds child_form: one child's nickname and birthday inputs, with the button that removes the form.
 */
public final class ChildFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The EditText inside birthdayLayout, found by its own id rather than through the layout.
   */
  @NonNull
  public final EditText birthdayEdit;

  @NonNull
  public final TextInputLayout birthdayLayout;

  @NonNull
  public final ImageView clearBirthdayButton;

  @NonNull
  public final EditText nicknameEdit;

  @NonNull
  public final TextInputLayout nicknameLayout;

  /**
   * A LinearLayout, not a Button, so a click handler for removal is set on this container.
   */
  @NonNull
  public final LinearLayout removeButton;

  @NonNull
  public final ImageView removeIcon;

  @NonNull
  public final TextView removeLabel;

  @NonNull
  public final TextView titleText;

  private ChildFormBinding(@NonNull LinearLayout rootView, @NonNull EditText birthdayEdit, @NonNull TextInputLayout birthdayLayout, @NonNull ImageView clearBirthdayButton, @NonNull EditText nicknameEdit, @NonNull TextInputLayout nicknameLayout, @NonNull LinearLayout removeButton, @NonNull ImageView removeIcon, @NonNull TextView removeLabel, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.birthdayEdit = birthdayEdit;
    this.birthdayLayout = birthdayLayout;
    this.clearBirthdayButton = clearBirthdayButton;
    this.nicknameEdit = nicknameEdit;
    this.nicknameLayout = nicknameLayout;
    this.removeButton = removeButton;
    this.removeIcon = removeIcon;
    this.removeLabel = removeLabel;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets default layout params and is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater does not attach, so it returns the child_form root that bind expects. The root
    // is attached by hand afterwards, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.child_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildFormBinding bind(@NonNull View rootView) {
    // id must live outside the labelled block so the code after it still knows which lookup
    // failed.
    int id;
    missingId: {
      // Lookups run birthday views first, then nickname, then remove, then title, stopping at the
      // first null. A form missing both nicknameEdit and titleText reports only nicknameEdit.
      id = R.id.birthdayEdit;
      EditText birthdayEdit = ViewBindings.findChildViewById(rootView, id);
      if (birthdayEdit == null) {
        break missingId;
      }

      id = R.id.birthdayLayout;
      // Each input's TextInputLayout is looked up separately from its EditText. A layout that
      // lacks either one makes bind fail.
      TextInputLayout birthdayLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdayLayout == null) {
        break missingId;
      }

      id = R.id.clearBirthdayButton;
      ImageView clearBirthdayButton = ViewBindings.findChildViewById(rootView, id);
      if (clearBirthdayButton == null) {
        break missingId;
      }

      id = R.id.nicknameEdit;
      EditText nicknameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nicknameEdit == null) {
        break missingId;
      }

      id = R.id.nicknameLayout;
      TextInputLayout nicknameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLayout == null) {
        break missingId;
      }

      // The lookup result is cast to LinearLayout on assignment, so a view of another class under
      // this id throws ClassCastException and not the missing-view exception.
      id = R.id.removeButton;
      LinearLayout removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.removeIcon;
      ImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeIcon == null) {
        break missingId;
      }

      id = R.id.removeLabel;
      TextView removeLabel = ViewBindings.findChildViewById(rootView, id);
      if (removeLabel == null) {
        break missingId;
      }

      // This is the last lookup. Once titleText is found, all nine views are present.
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ChildFormBinding((LinearLayout) rootView, birthdayEdit, birthdayLayout, clearBirthdayButton, nicknameEdit, nicknameLayout, removeButton, removeIcon, removeLabel, titleText);
    }
    // getResourceName gives the readable package:type/name for the id that was last set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
