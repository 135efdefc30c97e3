/*
 * Inflates linear_avatar, or binds an existing LinearLayout root, and exposes five of its
 * descendants, three TextViews, a nested LinearLayout and a ProfileAvatarView, as final fields.
 * Only the three-argument inflate exists; it and any direct caller go through bind, which resolves
 * every id and throws on the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.ProfileAvatarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ProfileAvatarView avatar;

  @NonNull
  public final TextView thirdText;

  private LinearAvatarBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
      @NonNull LinearLayout container, @NonNull TextView secondText,
      @NonNull ProfileAvatarView avatar, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.container = container;
    this.secondText = secondText;
    this.avatar = avatar;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; parent only shapes the root's layout params, and the
    // addView below attaches it when asked, requiring a non-null parent.
    View root = inflater.inflate(R.layout.linear_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are tried in the order nameAndAge, nameAndBirthdayContainer, nameOnly, profileAvatar,
   * relative, which fixes which id the error names when several are absent.
   */
  @NonNull
  public static LinearAvatarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.nameAndAge;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // container is a descendant found by id, not the root itself.
      id = R.id.nameAndBirthdayContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.nameOnly;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      ProfileAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The TextView found under relative is stored as thirdText.
      id = R.id.relative;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups succeed.
      return new LinearAvatarBinding((LinearLayout) rootView, firstText, container, secondText,
          avatar, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
