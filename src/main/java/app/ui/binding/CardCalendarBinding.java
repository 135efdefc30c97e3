/*
 * Gives typed access to the views of the print_calendar_card layout, whose root is a CardView.
 * inflate creates the layout and passes its root to bind. bind resolves sixteen required children
 * by id in a fixed sequence and hands them, with the root cast to CardView, to the private
 * constructor. Fields are final and assigned once, and getRoot returns the card. Construction
 * throws if any child is absent or the root is of another type, so every child field of a returned
 * binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.print2.edit.CircleCutOutView;
import com.sylavo.tfam.view.PrintPreviewCalendarView;
import com.sylavo.tfam.view.PrintPreviewTextView;

public final class CardCalendarBinding implements ViewBinding {
  /**
   * The card itself; container is a separate child found by print_image_group, not this root.
   */
  private final CardView rootView;

  /**
   * Typed as a plain View and filled from R.id.my_divider, so only View methods are available
   * without a cast.
   */
  public final View overlay;

  /**
   * Found by R.id.crop_view, the same id CropCalendarBinding uses for its cutOutView.
   */
  public final CircleCutOutView cutOutView;

  /**
   * Found by R.id.card_calendar_view.
   */
  public final PrintPreviewCalendarView calendarView;

  public final Guideline leftGuideline;

  public final Guideline rightGuideline;

  public final Guideline topGuideline;

  public final ImageView frontLeftImage;

  public final ImageView frontRightImage;

  public final ConstraintLayout container;

  public final Guideline startGuideline;

  public final Guideline endGuideline;

  public final TextView noPhotoTextLeft;

  public final TextView noPhotoTextRight;

  public final Guideline bottomGuideline;

  public final ConstraintLayout innerLayout;

  /**
   * Looked up last, by R.id.photo_preview_text; if every other view exists and this one does not,
   * the exception names this id.
   */
  public final PrintPreviewTextView titleText;

  /**
   * Stores each argument by position. Several parameters share the Guideline, ImageView or
   * TextView type, so the call in bind must keep this exact order or fields would silently point
   * at the wrong views.
   */
  private CardCalendarBinding(CardView rootView, View overlay, CircleCutOutView cutOutView, PrintPreviewCalendarView calendarView, Guideline leftGuideline, Guideline rightGuideline, Guideline topGuideline, ImageView frontLeftImage, ImageView frontRightImage, ConstraintLayout container, Guideline startGuideline, Guideline endGuideline, TextView noPhotoTextLeft, TextView noPhotoTextRight, Guideline bottomGuideline, ConstraintLayout innerLayout, PrintPreviewTextView titleText) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.cutOutView = cutOutView;
    this.calendarView = calendarView;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.topGuideline = topGuideline;
    this.frontLeftImage = frontLeftImage;
    this.frontRightImage = frontRightImage;
    this.container = container;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.noPhotoTextLeft = noPhotoTextLeft;
    this.noPhotoTextRight = noPhotoTextRight;
    this.bottomGuideline = bottomGuideline;
    this.innerLayout = innerLayout;
    this.titleText = titleText;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Field names do not follow the ids. start fills leftGuideline, right fills rightGuideline,
   * guideline fills topGuideline, center_guideline fills startGuideline, edge_guideline fills
   * endGuideline and guideline2 fills bottomGuideline. card_logo and card_pic fill frontLeftImage and
   * frontRightImage. calendar_date and calendar_month fill noPhotoTextLeft and noPhotoTextRight.
   * print_calendar_content fills innerLayout. Lookups run in this order and stop at the first
   * null.
   */
  public static CardCalendarBinding bind(View view) {
    // id is reassigned before every lookup so that, on a null result, the throw below reports the
    // id that failed and not an earlier one.
    int id = R.id.my_divider;
    View overlay = ViewBindings.findChildViewById(view, id);
    if (overlay != null) {
      id = R.id.crop_view;
      CircleCutOutView cutOutView = ViewBindings.findChildViewById(view, id);
      if (cutOutView != null) {
        id = R.id.card_calendar_view;
        PrintPreviewCalendarView calendarView = ViewBindings.findChildViewById(view, id);
        if (calendarView != null) {
          id = R.id.start;
          Guideline leftGuideline = ViewBindings.findChildViewById(view, id);
          if (leftGuideline != null) {
            id = R.id.right;
            Guideline rightGuideline = ViewBindings.findChildViewById(view, id);
            if (rightGuideline != null) {
              id = R.id.guideline;
              Guideline topGuideline = ViewBindings.findChildViewById(view, id);
              if (topGuideline != null) {
                id = R.id.card_logo;
                ImageView frontLeftImage = ViewBindings.findChildViewById(view, id);
                if (frontLeftImage != null) {
                  id = R.id.card_pic;
                  ImageView frontRightImage = ViewBindings.findChildViewById(view, id);
                  if (frontRightImage != null) {
                    id = R.id.print_image_group;
                    ConstraintLayout container = ViewBindings.findChildViewById(view, id);
                    if (container != null) {
                      id = R.id.center_guideline;
                      Guideline startGuideline = ViewBindings.findChildViewById(view, id);
                      if (startGuideline != null) {
                        id = R.id.edge_guideline;
                        Guideline endGuideline = ViewBindings.findChildViewById(view, id);
                        if (endGuideline != null) {
                          id = R.id.calendar_date;
                          TextView noPhotoTextLeft = ViewBindings.findChildViewById(view, id);
                          if (noPhotoTextLeft != null) {
                            id = R.id.calendar_month;
                            TextView noPhotoTextRight = ViewBindings.findChildViewById(view, id);
                            if (noPhotoTextRight != null) {
                              id = R.id.guideline2;
                              Guideline bottomGuideline = ViewBindings.findChildViewById(view, id);
                              if (bottomGuideline != null) {
                                id = R.id.print_calendar_content;
                                ConstraintLayout innerLayout = ViewBindings.findChildViewById(view, id);
                                if (innerLayout != null) {
                                  id = R.id.photo_preview_text;
                                  PrintPreviewTextView titleText = ViewBindings.findChildViewById(view, id);
                                  if (titleText != null) {
                                    // The root is cast to CardView only here, after all sixteen
                                    // lookups succeed, so a root of another type surfaces as a
                                    // ClassCastException only when every child is present.
                                    return new CardCalendarBinding((CardView) view, overlay, cutOutView, calendarView, leftGuideline, rightGuideline, topGuideline, frontLeftImage, frontRightImage, container, startGuideline, endGuideline, noPhotoTextLeft, noPhotoTextRight, bottomGuideline, innerLayout, titleText);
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
          }
        }
      }
    }
    // Reached on the first null lookup. For example, with my_divider and crop_view present but
    // card_calendar_view missing, id still holds R.id.card_calendar_view and the message names
    // that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  public static CardCalendarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching lets parent supply layout parameters, and bind always receives
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.print_calendar_card, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }
}
