/*
 * Turns the activity_family_invite_appeal layout into a typed holder of its two buttons. Both
 * inflate overloads build the layout and pass its root to bind. bind looks up each button by id
 * and throws with the missing id's resource name if either is absent. The constructor is private,
 * so a holder exists only once both buttons have been found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds activity_family_invite_appeal: the QR code and share-link buttons of the invite appeal.
 */
public final class ActivityFamilyInviteAppealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button qrButton;

  @NonNull
  public final Button linkButton;

  private ActivityFamilyInviteAppealBinding(@NonNull LinearLayout rootView,
      @NonNull Button qrButton, @NonNull Button linkButton) {
    this.rootView = rootView;
    this.qrButton = qrButton;
    this.linkButton = linkButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyInviteAppealBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyInviteAppealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, not parent, and bind needs
    // that root. Since the view is then added by hand, parent must be non-null whenever
    // attachToParent is true.
    View view = inflater.inflate(R.layout.activity_family_invite_appeal, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ActivityFamilyInviteAppealBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so a missing link_button is reported as link_button and
    // not as qr_button.
    int id = R.id.qr_button;
    Button qrButton = ViewBindings.findChildViewById(rootView, id);
    if (qrButton != null) {
      id = R.id.link_button;
      Button linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton != null) {
        // The layout's root must be a LinearLayout for this cast, or a ClassCastException is
        // thrown.
        return new ActivityFamilyInviteAppealBinding((LinearLayout) rootView, qrButton, linkButton);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
