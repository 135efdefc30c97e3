/*
 * Maps calendar_refill onto its calendar preview and two refill buttons. Both inflate overloads
 * create the layout and pass its root to bind. bind finds the preview and then the left and right
 * buttons by id. The first one it cannot find makes it throw a NullPointerException naming that
 * id. A holder is built only when all three are present, so its fields are always set.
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
import com.sylavo.tfam.view.PrintTopCalendarPreview;

/**
 * Binds calendar_refill: the calendar front preview on the album's left page, with a button for each refill.
 */
public final class CalendarRefillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be a PrintTopCalendarPreview. The lookup result is cast to that type on assignment, so
   * another view class under this id throws ClassCastException.
   */
  @NonNull
  public final PrintTopCalendarPreview calendarPreview;

  @NonNull
  public final Button leftRefillButton;

  @NonNull
  public final Button rightRefillButton;

  private CalendarRefillBinding(@NonNull LinearLayout rootView, @NonNull PrintTopCalendarPreview calendarPreview, @NonNull Button leftRefillButton, @NonNull Button rightRefillButton) {
    this.rootView = rootView;
    this.calendarPreview = calendarPreview;
    this.leftRefillButton = leftRefillButton;
    this.rightRefillButton = rightRefillButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarRefillBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps default layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarRefillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Keeping attachToRoot false makes the inflater return the calendar_refill root for bind.
    // Attaching by hand afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.calendar_refill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarRefillBinding bind(@NonNull View rootView) {
    // id is declared before the labelled block so the throw below can still read which id failed
    // after break missingId.
    int id;
    missingId: {
      id = R.id.calendarPreview;
      PrintTopCalendarPreview calendarPreview = ViewBindings.findChildViewById(rootView, id);
      if (calendarPreview == null) {
        break missingId;
      }

      // Reached only if calendarPreview was found. If leftRefillButton is missing,
      // rightRefillButton is not searched for and the message names leftRefillButton.
      id = R.id.leftRefillButton;
      Button leftRefillButton = ViewBindings.findChildViewById(rootView, id);
      if (leftRefillButton == null) {
        break missingId;
      }

      id = R.id.rightRefillButton;
      Button rightRefillButton = ViewBindings.findChildViewById(rootView, id);
      if (rightRefillButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new CalendarRefillBinding((LinearLayout) rootView, calendarPreview, leftRefillButton, rightRefillButton);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
