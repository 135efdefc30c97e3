/*
 * Gives typed access to the three required children of the family_invitation_qr_code layout under
 * a ConstraintLayout root. inflate builds the tree and calls bind, which resolves doneButton,
 * qrCodeImage and shareButton in that order before it constructs the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds family_invitation_qr_code: the invitation QR code with share and done buttons.
 */
public final class FamilyInvitationQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final Button shareButton;

  private FamilyInvitationQrCodeBinding(@NonNull ConstraintLayout rootView, @NonNull Button doneButton, @NonNull ImageView qrCodeImage, @NonNull Button shareButton) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.qrCodeImage = qrCodeImage;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyInvitationQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no parent-derived layout
    // params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyInvitationQrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.family_invitation_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyInvitationQrCodeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a break leaves this block it still holds the id of
    // the view that was not found.
    missingId: {
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.qrCodeImage;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.shareButton;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new FamilyInvitationQrCodeBinding((ConstraintLayout) rootView, doneButton, qrCodeImage, shareButton);
    }
    // getResourceName turns the int id into a readable name such as package:id/shareButton for the
    // message, and it throws if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
