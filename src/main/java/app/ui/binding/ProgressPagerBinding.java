/*
 * Binds the progress pager layout: a pager, its progress bar, a message with a button and a
 * divider, all inside an inner content layout. bind gathers the six children in order and returns
 * only when every one exists. No state beyond the final fields is kept, and nothing here shows,
 * hides or fills any of the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.sylavo.tfam.R;

/**
 * Binds progress_pager: a pager with its loading spinner and the error message with a retry button.
 */
public final class ProgressPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  /**
   * An inner ConstraintLayout found as a child, so it differs from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout content;

  /**
   * Typed as plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView message;

  /**
   * Only the widget is bound; it has no adapter until a caller sets one.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressBar progress;

  private ProgressPagerBinding(@NonNull ConstraintLayout rootView, @NonNull Button button, @NonNull ConstraintLayout content, @NonNull View divider, @NonNull TextView message, @NonNull ViewPager2 pager, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.button = button;
    this.content = content;
    this.divider = divider;
    this.message = message;
    this.pager = pager;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent feeds layout params to the inflated root; attaching is left to the addView below,
    // which runs only when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressPagerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button, content, divider, message, pager, progress; if both message and progress
    // are absent, the exception names message.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root cast runs only after all six lookups succeed; a non-ConstraintLayout root throws
      // ClassCastException.
      return new ProgressPagerBinding((ConstraintLayout) rootView, button, content, divider, message, pager, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
