/*
 * Holds typed references to the views of the print_calendar_guideline layout, so callers can reach
 * them without repeated id lookups. inflate builds the layout and hands its root to bind. bind
 * finds each required child by id in a fixed order and passes them to the private constructor, and
 * getRoot then returns the root. Every reference is final and set once, so the binding keeps the
 * views that bind found. A missing child, or a root that is not a ConstraintLayout, makes
 * construction throw instead of returning a binding with null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.PrintPreviewCalendarView;
import com.sylavo.tfam.view.PrintPreviewTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CalendarGuidelineBinding implements ViewBinding {
  /**
   * Same object as container; it is kept private and exposed through getRoot.
   */
  private final ConstraintLayout rootView;

  /**
   * Field names do not follow the ids: this comes from R.id.start, centerGuideline from right,
   * bottomGuideline from guideline, leftGuideline from center_guideline, rightGuideline from
   * edge_guideline and innerGuideline from guideline2.
   */
  public final Guideline topGuideline;

  public final Guideline centerGuideline;

  public final Guideline bottomGuideline;

  public final ConstraintLayout container;

  /**
   * imageLeft comes from R.id.print_logo and imageRight from R.id.print_pic.
   */
  public final ImageView imageLeft;

  public final ImageView imageRight;

  public final Guideline leftGuideline;

  public final Guideline rightGuideline;

  public final PrintPreviewCalendarView calendarView;

  public final PrintPreviewTextView textView;

  /**
   * circleImage comes from R.id.print_pic_crop and secondImage from R.id.print_pic_crop_2, a
   * separate lookup.
   */
  public final CircleImageView circleImage;

  /**
   * Looked up by R.id.content, unlike container, which is the root itself.
   */
  public final ConstraintLayout contentLayout;

  public final Guideline innerGuideline;

  public final ImageView secondImage;

  /**
   * Arguments are stored strictly by position. The call in bind must keep this order.
   */
  private CalendarGuidelineBinding(ConstraintLayout rootView, Guideline topGuideline, Guideline centerGuideline, Guideline bottomGuideline, ConstraintLayout container, ImageView imageLeft, ImageView imageRight, Guideline leftGuideline, Guideline rightGuideline, PrintPreviewCalendarView calendarView, PrintPreviewTextView textView, CircleImageView circleImage, ConstraintLayout contentLayout, Guideline innerGuideline, ImageView secondImage) {
    this.rootView = rootView;
    this.topGuideline = topGuideline;
    this.centerGuideline = centerGuideline;
    this.bottomGuideline = bottomGuideline;
    this.container = container;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.calendarView = calendarView;
    this.textView = textView;
    this.circleImage = circleImage;
    this.contentLayout = contentLayout;
    this.innerGuideline = innerGuideline;
    this.secondImage = secondImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup runs only after every earlier one found a view, and id always holds the id last
   * tried, so a null result falls through to the throw with that id. For example, if the three
   * guidelines and print_logo are found but print_pic is not, id is R.id.print_pic and the message
   * names that resource.
   */
  public static CalendarGuidelineBinding bind(View view) {
    int id = R.id.start;
    Guideline topGuideline = ViewBindings.findChildViewById(view, id);
    if (topGuideline != null) {
      id = R.id.right;
      Guideline centerGuideline = ViewBindings.findChildViewById(view, id);
      if (centerGuideline != null) {
        id = R.id.guideline;
        Guideline bottomGuideline = ViewBindings.findChildViewById(view, id);
        // The root is cast only after the first three guidelines are found. A missing guideline is
        // therefore reported as such, and a root of the wrong type shows up as a
        // ClassCastException only when those three exist.
        if (bottomGuideline != null) {
          // The root view is also exposed as the container field.
          ConstraintLayout container = (ConstraintLayout) view;
          id = R.id.print_logo;
          ImageView imageLeft = ViewBindings.findChildViewById(view, id);
          if (imageLeft != null) {
            id = R.id.print_pic;
            ImageView imageRight = ViewBindings.findChildViewById(view, id);
            if (imageRight != null) {
              id = R.id.center_guideline;
              Guideline leftGuideline = ViewBindings.findChildViewById(view, id);
              if (leftGuideline != null) {
                id = R.id.edge_guideline;
                Guideline rightGuideline = ViewBindings.findChildViewById(view, id);
                if (rightGuideline != null) {
                  id = R.id.photo_preview_calendar_view1;
                  PrintPreviewCalendarView calendarView = ViewBindings.findChildViewById(view, id);
                  if (calendarView != null) {
                    id = R.id.photo_preview_text1;
                    PrintPreviewTextView textView = ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                      id = R.id.print_pic_crop;
                      CircleImageView circleImage = ViewBindings.findChildViewById(view, id);
                      if (circleImage != null) {
                        id = R.id.content;
                        ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
                        if (contentLayout != null) {
                          id = R.id.guideline2;
                          Guideline innerGuideline = ViewBindings.findChildViewById(view, id);
                          if (innerGuideline != null) {
                            id = R.id.print_pic_crop_2;
                            ImageView secondImage = ViewBindings.findChildViewById(view, id);
                            if (secondImage != null) {
                              // Seven of the arguments share the Guideline or ImageView type, so a
                              // swapped pair would still compile and would bind the wrong view.
                              return new CalendarGuidelineBinding(container, topGuideline, centerGuideline, bottomGuideline, container, imageLeft, imageRight, leftGuideline, rightGuideline, calendarView, textView, circleImage, contentLayout, innerGuideline, secondImage);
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
    // Reached only when some lookup returned null. getResourceName turns the id into a name of the
    // form package:id/entry, which is appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  public static CalendarGuidelineBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false, so a given parent supplies layout parameters while the
    // inflater still returns the layout root. The add is done explicitly below, before bind runs.
    View root = inflater.inflate(R.layout.print_calendar_guideline, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }
}
