/*
 * Binds the view_calendar_preview layout, whose ConstraintLayout root holds the pieces of a
 * calendar preview: front images with their layouts and no-photo texts, background images, a
 * cut-out view, a calendar view, a year/month text view and six Guidelines. inflate builds the
 * layout and passes the root to bind. bind finds 17 children by id and also reuses the root itself
 * for one field, then passes everything positionally to the constructor. The first missing id
 * stops binding with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.print2.edit.CircleCutOutView;
import com.sylavo.tfam.view.PrintPreviewCalendarView;
import com.sylavo.tfam.view.PrintPreviewTextView;

public final class PrintPreviewBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout frontLeftLayout;

  public final ConstraintLayout frontRightLayout;

  /**
   * Not a lookup: it holds the same object as rootView, so getRoot and this field are
   * interchangeable.
   */
  public final ConstraintLayout constraintLayout3;

  public final CircleCutOutView cutOutView;

  /**
   * Guideline fields map to ids as follows: guideline1 datesEnd, guideline2 datesStart, guideline3
   * datesTop, guideline4 monthEnd, guideline5 monthStart, guideline6 rightImageTop.
   */
  public final Guideline guideline1;

  public final Guideline guideline2;

  public final Guideline guideline3;

  public final Guideline guideline4;

  public final Guideline guideline5;

  public final Guideline guideline6;

  public final ImageView frontLeftImage;

  public final ImageView frontRightImage;

  /**
   * Bound to id leftBackgroundImageView; imageView4 is rightBackgroundImageView.
   */
  public final ImageView imageView3;

  public final ImageView imageView4;

  /**
   * Bound to id dates; previewTextView is bound to id yearMonth.
   */
  public final PrintPreviewCalendarView calendarView;

  public final PrintPreviewTextView previewTextView;

  public final TextView noPhotoTextLeft;

  public final TextView noPhotoTextRight;

  /**
   * Parameters follow the lookup order in bind, with constraintLayout3 placed where the root is
   * taken. Several neighbours share a type (Guideline, ImageView, ConstraintLayout), so a
   * misplaced argument compiles but binds the wrong view.
   */
  private PrintPreviewBinding2(ConstraintLayout rootView, CircleCutOutView cutOutView,
      PrintPreviewCalendarView calendarView, Guideline guideline1, Guideline guideline2,
      Guideline guideline3, ImageView imageView1, ConstraintLayout constraintLayout1,
      ImageView imageView2, ConstraintLayout constraintLayout2, ImageView imageView3,
      Guideline guideline4, Guideline guideline5, TextView textView1, TextView textView2,
      ImageView imageView4, Guideline guideline6, ConstraintLayout constraintLayout3,
      PrintPreviewTextView previewTextView) {
    this.rootView = rootView;
    this.cutOutView = cutOutView;
    this.calendarView = calendarView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.frontLeftImage = imageView1;
    this.frontLeftLayout = constraintLayout1;
    this.frontRightImage = imageView2;
    this.frontRightLayout = constraintLayout2;
    this.imageView3 = imageView3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.noPhotoTextLeft = textView1;
    this.noPhotoTextRight = textView2;
    this.imageView4 = imageView4;
    this.guideline6 = guideline6;
    this.constraintLayout3 = constraintLayout3;
    this.previewTextView = previewTextView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PrintPreviewBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout resource name differs from the class name; this binding inflates
    // view_calendar_preview.
    View root = inflater.inflate(R.layout.view_calendar_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrintPreviewBinding2 bind(View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in this order and stop at the first miss; if datesTop and monthStart are both
    // absent, only datesTop is reported.
    missingId: {
      id = R.id.cutOutView;
      CircleCutOutView cutOutView = ViewBindings.findChildViewById(rootView, id);
      if (cutOutView == null) {
        break missingId;
      }

      id = R.id.dates;
      PrintPreviewCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.datesEnd;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.datesStart;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.datesTop;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.frontLeftImage;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.frontLeftLayout;
      ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      id = R.id.frontRightImage;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.frontRightLayout;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.leftBackgroundImageView;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.monthEnd;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.monthStart;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.noPhotoTextLeft;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.noPhotoTextRight;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.rightBackgroundImageView;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.rightImageTop;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      // The root is reused directly rather than looked up, so this step can never report a missing
      // id and leaves id unchanged. A root that is not a ConstraintLayout throws
      // ClassCastException here, before yearMonth is checked.
      ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView;

      id = R.id.yearMonth;
      PrintPreviewTextView previewTextView = ViewBindings.findChildViewById(rootView, id);
      if (previewTextView == null) {
        break missingId;
      }

      // rootView is cast again for the root field, and that value is the same object as
      // constraintLayout3.
      return new PrintPreviewBinding2((ConstraintLayout) rootView, cutOutView, calendarView,
          guideline1, guideline2, guideline3, imageView1, constraintLayout1, imageView2,
          constraintLayout2, imageView3, guideline4, guideline5, textView1, textView2, imageView4,
          guideline6, constraintLayout3, previewTextView);
    }
    // id holds the failed lookup's value; getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
