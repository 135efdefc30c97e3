/*
 * Collects typed references to the sixteen child views of the calendar_preview layout under its
 * ConstraintLayout root. These are a calendar view, a circular cut-out view, two nested
 * ConstraintLayouts, six Guidelines, two images, two placeholder texts, an overlay view and a text
 * preview. inflate produces the view tree and feeds its root to bind. bind resolves every id and
 * builds the binding, or throws naming the first id it misses.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.print2.edit.CircleCutOutView;
import com.sylavo.tfam.view.PrintPreviewCalendarView;
import com.sylavo.tfam.view.PrintPreviewTextView;

public final class CalendarPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to the PrintPreviewCalendarView with id dates; cutOut comes from the id cutOutView.
   */
  @NonNull
  public final PrintPreviewCalendarView calendar;

  @NonNull
  public final CircleCutOutView cutOut;

  /**
   * bottomPanel is the view with id frontRightLayout and innerPanel the one with id rootView; that
   * inner view is found by lookup and is held apart from the private rootView field, which is the
   * view passed to bind.
   */
  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final ConstraintLayout innerPanel;

  /**
   * The six guidelines map to ids as follows: guidelineBottom to datesEnd, guidelineEnd to
   * datesStart, guidelineLeft to datesTop, guidelineRight to monthEnd, guidelineStart to
   * monthStart and guidelineTop to rightImageTop.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView frontLeftImage;

  @NonNull
  public final ImageView frontRightImage;

  @NonNull
  public final TextView noPhotoTextLeft;

  @NonNull
  public final TextView noPhotoTextRight;

  /**
   * overlay is the plain View with id backgroundView, and preview is the PrintPreviewTextView with
   * id yearMonth.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final PrintPreviewTextView preview;

  /**
   * Reached only through bind, with every argument already checked for null. Six parameters share
   * the Guideline type and two each share ImageView, TextView and ConstraintLayout. Swapping two
   * such arguments in bind still compiles and quietly binds the wrong view, so the argument order
   * there must track this parameter list.
   */
  private CalendarPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrintPreviewCalendarView calendar, @NonNull CircleCutOutView cutOut,
      @NonNull ConstraintLayout bottomPanel, @NonNull ConstraintLayout innerPanel,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ImageView frontLeftImage, @NonNull ImageView frontRightImage, @NonNull TextView noPhotoTextLeft,
      @NonNull TextView noPhotoTextRight, @NonNull View overlay, @NonNull PrintPreviewTextView preview) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.cutOut = cutOut;
    this.bottomPanel = bottomPanel;
    this.innerPanel = innerPanel;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.frontLeftImage = frontLeftImage;
    this.frontRightImage = frontRightImage;
    this.noPhotoTextLeft = noPhotoTextLeft;
    this.noPhotoTextRight = noPhotoTextRight;
    this.overlay = overlay;
    this.preview = preview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so that the layout root rather than the parent reaches bind; with
    // attachToParent true the root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.calendar_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The sixteen lookups run in alphabetical order of id name, from backgroundView to yearMonth,
    // which differs from the field order. The first null leaves id on that name and skips to the
    // throw. For example, if both monthEnd and yearMonth were absent, the message would name
    // monthEnd.
    missingId: {
      id = R.id.backgroundView;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.cutOutView;
      CircleCutOutView cutOut = ViewBindings.findChildViewById(rootView, id);
      if (cutOut == null) {
        break missingId;
      }

      id = R.id.dates;
      PrintPreviewCalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.datesEnd;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.datesStart;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.datesTop;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.frontLeftImage;
      ImageView frontLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (frontLeftImage == null) {
        break missingId;
      }

      id = R.id.frontRightImage;
      ImageView frontRightImage = ViewBindings.findChildViewById(rootView, id);
      if (frontRightImage == null) {
        break missingId;
      }

      id = R.id.frontRightLayout;
      ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.monthEnd;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.monthStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.noPhotoTextLeft;
      TextView noPhotoTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoTextLeft == null) {
        break missingId;
      }

      id = R.id.noPhotoTextRight;
      TextView noPhotoTextRight = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoTextRight == null) {
        break missingId;
      }

      id = R.id.rightImageTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.rootView;
      ConstraintLayout innerPanel = ViewBindings.findChildViewById(rootView, id);
      if (innerPanel == null) {
        break missingId;
      }

      id = R.id.yearMonth;
      PrintPreviewTextView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout; the arguments follow
      // the constructor's parameter order, not the lookup order above.
      return new CalendarPreviewBinding((ConstraintLayout) rootView, calendar, cutOut, bottomPanel,
          innerPanel, guidelineBottom, guidelineEnd, guidelineLeft, guidelineRight, guidelineStart,
          guidelineTop, frontLeftImage, frontRightImage, noPhotoTextLeft, noPhotoTextRight, overlay, preview);
    }
    // Resolves the int id to its package-qualified resource name so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
