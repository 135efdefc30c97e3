/*
 * Binds the nine child views of the profile card layout: five buttons, two text views and a
 * LinearLayout. Both inflate overloads hand the new root to bind, which looks up each child under
 * it in a fixed order and throws a NullPointerException naming the first one it cannot find. No
 * listeners or text are set here; the binding only gathers the views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds profile_card: the member's card with its status, point card and action buttons.
 */
public final class ProfileCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Five fields share the Button type, so the compiler cannot catch a mix-up between them in the
   * constructor call.
   */
  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button editButton;

  @NonNull
  public final Button footerButton;

  /**
   * A container typed as LinearLayout; if the layout uses another view class for this id, the
   * lookup's generic return is cast to LinearLayout and fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout memberShipPointCard;

  @NonNull
  public final TextView memberShipPointTitle;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  /**
   * Parameter order matches bind's lookup order; with five Button and two TextView parameters, a
   * swapped pair still compiles and wires the wrong view to a field.
   */
  private ProfileCardBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton, @NonNull Button deleteButton, @NonNull Button editButton, @NonNull Button footerButton, @NonNull LinearLayout memberShipPointCard, @NonNull TextView memberShipPointTitle, @NonNull Button shareButton, @NonNull TextView status, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.footerButton = footerButton;
    this.memberShipPointCard = memberShipPointCard;
    this.memberShipPointTitle = memberShipPointTitle;
    this.shareButton = shareButton;
    this.status = status;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; addView does, only when asked, so attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.profile_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCardBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run top to bottom; a layout missing both editButton and status reports
    // editButton, since the block breaks at the first null and id still holds that one.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.footerButton;
      Button footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      id = R.id.memberShipPointCard;
      LinearLayout memberShipPointCard = ViewBindings.findChildViewById(rootView, id);
      if (memberShipPointCard == null) {
        break missingId;
      }

      id = R.id.memberShipPointTitle;
      TextView memberShipPointTitle = ViewBindings.findChildViewById(rootView, id);
      if (memberShipPointTitle == null) {
        break missingId;
      }

      id = R.id.shareButton;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All nine children exist by this point; the root cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ProfileCardBinding((ConstraintLayout) rootView, actionButton, deleteButton, editButton, footerButton, memberShipPointCard, memberShipPointTitle, shareButton, status, title);
    }
    // getResourceName gives the full resource name of the failed id, so the message tells which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
