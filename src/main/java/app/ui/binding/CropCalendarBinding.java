/*
 * Binds the views of the print_crop_calendar layout, a ConstraintLayout that holds a crop image, a
 * calendar preview, a cut-out view, text views and guidelines. inflate builds the layout and
 * passes its root to bind. bind looks up twelve required children in order and gives them, with
 * the root, to the private constructor. getRoot returns that root. A missing child, or a root that
 * is not a ConstraintLayout, makes bind throw, so no partly filled binding is produced.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.print2.edit.CircleCutOutView;
import com.sylavo.tfam.view.CropImageView;
import com.sylavo.tfam.view.PrintPreviewCalendarView;
import com.sylavo.tfam.view.PrintPreviewTextView;

public final class CropCalendarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.divider and typed as a plain View.
   */
  public final View overlay;

  public final PrintPreviewCalendarView calendarView;

  public final CircleCutOutView cutOutView;

  /**
   * Field names do not follow the ids: leftGuideline comes from start, rightGuideline from right,
   * topGuideline from guideline and bottomGuideline from crop_guideline.
   */
  public final Guideline leftGuideline;

  public final Guideline rightGuideline;

  public final Guideline topGuideline;

  public final Guideline bottomGuideline;

  /**
   * The crop view found by R.id.edit_crop, the same id CropImageBinding uses for its imageView.
   */
  public final CropImageView imageView;

  public final Guideline centerGuideline;

  public final Guideline edgeGuideline;

  /**
   * Found by R.id.print_pic_instruciton.
   */
  public final TextView noPhotoText;

  public final PrintPreviewTextView titleText;

  private CropCalendarBinding(ConstraintLayout rootView, View overlay, PrintPreviewCalendarView calendarView, CircleCutOutView cutOutView, Guideline leftGuideline, Guideline rightGuideline, Guideline topGuideline, Guideline bottomGuideline, CropImageView imageView, Guideline centerGuideline, Guideline edgeGuideline, TextView noPhotoText, PrintPreviewTextView titleText) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.calendarView = calendarView;
    this.cutOutView = cutOutView;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.topGuideline = topGuideline;
    this.bottomGuideline = bottomGuideline;
    this.imageView = imageView;
    this.centerGuideline = centerGuideline;
    this.edgeGuideline = edgeGuideline;
    this.noPhotoText = noPhotoText;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups nest, so each runs only if all earlier ones found a view, and id tracks the current
   * lookup for the error message. The order differs from CardCalendarBinding: here the calendar
   * view is sought before crop_view.
   */
  public static CropCalendarBinding bind(View view) {
    int id = R.id.divider;
    View overlay = ViewBindings.findChildViewById(view, id);
    if (overlay != null) {
      id = R.id.photo_preview_calendar_view;
      PrintPreviewCalendarView calendarView = ViewBindings.findChildViewById(view, id);
      if (calendarView != null) {
        id = R.id.crop_view;
        CircleCutOutView cutOutView = ViewBindings.findChildViewById(view, id);
        if (cutOutView != null) {
          id = R.id.start;
          Guideline leftGuideline = ViewBindings.findChildViewById(view, id);
          if (leftGuideline != null) {
            id = R.id.right;
            Guideline rightGuideline = ViewBindings.findChildViewById(view, id);
            if (rightGuideline != null) {
              id = R.id.guideline;
              Guideline topGuideline = ViewBindings.findChildViewById(view, id);
              if (topGuideline != null) {
                id = R.id.crop_guideline;
                Guideline bottomGuideline = ViewBindings.findChildViewById(view, id);
                if (bottomGuideline != null) {
                  id = R.id.edit_crop;
                  CropImageView imageView = ViewBindings.findChildViewById(view, id);
                  if (imageView != null) {
                    id = R.id.center_guideline;
                    Guideline centerGuideline = ViewBindings.findChildViewById(view, id);
                    if (centerGuideline != null) {
                      id = R.id.edge_guideline;
                      Guideline edgeGuideline = ViewBindings.findChildViewById(view, id);
                      if (edgeGuideline != null) {
                        id = R.id.print_pic_instruciton;
                        TextView noPhotoText = ViewBindings.findChildViewById(view, id);
                        if (noPhotoText != null) {
                          id = R.id.photo_preview_text;
                          PrintPreviewTextView titleText = ViewBindings.findChildViewById(view, id);
                          if (titleText != null) {
                            // The root is cast only after all twelve children exist. Six
                            // parameters share the Guideline type, so a swap in this call would
                            // compile but bind the wrong guideline.
                            return new CropCalendarBinding((ConstraintLayout) view, overlay, calendarView, cutOutView, leftGuideline, rightGuideline, topGuideline, bottomGuideline, imageView, centerGuideline, edgeGuideline, noPhotoText, titleText);
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // For example, if divider, the calendar view and crop_view exist but start does not, id is
    // R.id.start when control arrives here, and the message names it.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  public static CropCalendarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that bind gets the layout root; attaching is done below when
    // asked.
    View root = inflater.inflate(R.layout.print_crop_calendar, parent, false);
    if (attachToParent) {
      // parent must not be null on this path, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
