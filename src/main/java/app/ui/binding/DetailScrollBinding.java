/*
 * Holds typed references to the nine required child views of the detail_scroll layout, plus its
 * root. The inflate overloads build the view tree and pass its root to bind. bind finds each child
 * by id and throws at the first one that is absent; otherwise it hands every reference to the
 * private constructor. Every field is final, so one binding stays tied to one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds detail_scroll: a header, a title and status, a list, a footer and two buttons.
 */
public final class DetailScrollBinding implements ViewBinding {
  /**
   * Set from the view given to bind and cast to ConstraintLayout, so a root of any other type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances only come from bind, after every lookup has returned a view.
   */
  private DetailScrollBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout footerContainer, @NonNull TextView footerText, @NonNull LinearLayout headerContainer, @NonNull TextView headerText, @NonNull RecyclerView list, @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull TextView statusText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.footerContainer = footerContainer;
    this.footerText = footerText;
    this.headerContainer = headerContainer;
    this.headerText = headerText;
    this.list = list;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.statusText = statusText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. attachToRoot
    // stays false because with true the inflater would return the parent instead of the new root,
    // and bind needs the root.
    View root = inflater.inflate(R.layout.detail_scroll, parent, false);
    if (attachToParent) {
      // Appended as the last child of parent; parent must not be null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScrollBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the error code below. Success leaves only
    // through the return, so after a break id names the view that failed.
    missingId: {
      id = R.id.footerContainer;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DetailScrollBinding((ConstraintLayout) rootView, footerContainer, footerText, headerContainer, headerText, list, primaryButton, secondaryButton, statusText, titleText);
    }
    // Example: if footerContainer and footerText are found but headerContainer is not, id is
    // R.id.headerContainer at the break. The message then reads "Missing required view with ID: "
    // followed by a name of the form package:id/headerContainer. Later views such as list are
    // never checked, so only the first absent view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
