/*
 * Binds the item_icon layout, a ConstraintLayout root with an image between two texts. inflate
 * creates the views and calls bind on the root. bind looks up the three children in a fixed order
 * and throws with the name of the first absent id, so any object it returns has all fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

/**
 * View binding for an item row with an icon between two texts.
 */
public final class ItemIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id carouselItemDescription; subtitleText holds carouselItemTitle.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subtitleText;

  private ItemIconBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull ImageView image, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.image = image;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root itself, while the parent still
    // provides layout params. addView attaches the root only on request and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIconBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id holds the most recent id tried, so a break exits with the failed one. With
    // carouselItemImage missing, the second check breaks and id is R.id.carouselItemImage.
    missingId: {
      id = R.id.carouselItemDescription;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // findChildViewById yields null when no descendant of rootView has the id; the root itself
      // is not matched.
      id = R.id.carouselItemImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.carouselItemTitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with ClassCastException on another root type.
      return new ItemIconBinding((ConstraintLayout) rootView, titleText, image, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
