/*
 * Binds the four views of the pager_button layout and offers three ways in: inflate without a
 * parent, inflate against an optional parent, or bind an already inflated root. Each inflate
 * delegates to bind, so every path runs the same lookups and fails the same way when a view is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.sylavo.tfam.R;

/**
 * Binds pager_button: a title, a subtitle, a pager and a button.
 */
public final class PagerButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Only the widget is bound; no adapter is set here, so the pager shows no pages until a caller
   * gives it one.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private PagerButtonBinding(@NonNull ConstraintLayout rootView, @NonNull Button button, @NonNull ViewPager2 pager, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.pager = pager;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches to the parent, whatever the flag, and addView attaches only when
    // the caller asks; this keeps the layout params the parent supplies without the inflater
    // adding the view itself.
    View root = inflater.inflate(R.layout.pager_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerButtonBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the single throw below; lookups run as
    // button, pager, subtitle, title, so a layout missing both pager and title reports pager.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PagerButtonBinding((ConstraintLayout) rootView, button, pager, subtitle, title);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // names the view, not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
