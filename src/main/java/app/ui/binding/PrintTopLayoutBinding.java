/*
 * Maps the print_top_layout tree to typed references held with the root: two album views, a footer
 * image, a cover image, a calendar preview, six guidelines and an inner ConstraintLayout. inflate
 * expands the layout without attaching it, adds it to the parent when asked, and calls bind. bind
 * looks up the twelve ids in a fixed order and builds the holder only when every lookup succeeds.
 * Otherwise the first missing id is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.print2.view.PrintTopAlbumLeftView;
import com.sylavo.tfam.print2.view.PrintTopAlbumRightView;
import com.sylavo.tfam.view.PrintTopCalendarPreview;

public final class PrintTopLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrintTopAlbumLeftView albumLeftView;

  @NonNull
  public final PrintTopAlbumRightView albumRightView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final PrintTopCalendarPreview calendarPreview;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView footerImage;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Guideline topGuideline;

  /**
   * The parameters follow the lookup order, not the field order. The six guidelines share the type
   * Guideline, footerImage and coverImage are both ImageView, and rootView and frameLayout are
   * both ConstraintLayout. A swap within any of these groups compiles but binds the wrong view, so
   * the argument order must keep matching bind.
   */
  private PrintTopLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrintTopAlbumLeftView albumLeftView,
      @NonNull PrintTopAlbumRightView albumRightView, @NonNull ImageView footerImage,
      @NonNull PrintTopCalendarPreview calendarPreview, @NonNull ImageView coverImage,
      @NonNull Guideline bottomGuideline, @NonNull Guideline centerGuideline,
      @NonNull Guideline leftGuideline, @NonNull Guideline middleGuideline,
      @NonNull Guideline rightGuideline, @NonNull Guideline topGuideline,
      @NonNull ConstraintLayout frameLayout) {
    this.rootView = rootView;
    this.albumLeftView = albumLeftView;
    this.albumRightView = albumRightView;
    this.footerImage = footerImage;
    this.calendarPreview = calendarPreview;
    this.coverImage = coverImage;
    this.bottomGuideline = bottomGuideline;
    this.centerGuideline = centerGuideline;
    this.leftGuideline = leftGuideline;
    this.middleGuideline = middleGuideline;
    this.rightGuideline = rightGuideline;
    this.topGuideline = topGuideline;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; the root joins the parent only through the
    // addView call below.
    View root = inflater.inflate(R.layout.print_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintTopLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so that a missing view is reported by its resource name.
    int id;
    missingId: {
      // The ids differ from the field names: albumLeftView comes from albumSlotLeft and
      // albumRightView from albumSlotRight.
      id = R.id.albumSlotLeft;
      PrintTopAlbumLeftView albumLeftView = ViewBindings.findChildViewById(rootView, id);
      if (albumLeftView == null) {
        break missingId;
      }

      id = R.id.albumSlotRight;
      PrintTopAlbumRightView albumRightView = ViewBindings.findChildViewById(rootView, id);
      if (albumRightView == null) {
        break missingId;
      }

      id = R.id.footerImage;
      ImageView footerImage = ViewBindings.findChildViewById(rootView, id);
      if (footerImage == null) {
        break missingId;
      }

      id = R.id.calendarPreview;
      PrintTopCalendarPreview calendarPreview = ViewBindings.findChildViewById(rootView, id);
      if (calendarPreview == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // The guideline fields drop the calendar_ prefix and the _guide suffix of their ids; for
      // example, bottomGuideline is read from calendar_bottom_guide.
      id = R.id.calendar_bottom_guide;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.calendar_center_guide;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.calendar_left_guide;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.calendar_middle_guide;
      Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = R.id.calendar_right_guide;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.calendar_top_guide;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      // The frameLayout id must resolve to a ConstraintLayout, the declared type, or this
      // assignment throws ClassCastException.
      id = R.id.frameLayout;
      ConstraintLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // Because lookups stop at the first null, the order above decides the message. For example,
      // if coverImage and all six guidelines are missing, the message names coverImage, which is
      // checked fifth.
      return new PrintTopLayoutBinding((ConstraintLayout) rootView, albumLeftView, albumRightView,
          footerImage, calendarPreview, coverImage, bottomGuideline, centerGuideline,
          leftGuideline, middleGuideline, rightGuideline, topGuideline, frameLayout);
    }
    // This code is reached only through a break, so id still holds the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
