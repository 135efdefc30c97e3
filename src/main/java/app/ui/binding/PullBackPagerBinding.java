/*
 * Wraps a layout whose root is a PullBackLayout holding a ConstraintLayout, a ViewPager2 and a
 * Toolbar. inflate builds the tree and passes it to bind. bind looks the children up in the order
 * container, pager, toolbar and reuses the root as pullBackLayout. The first missing child stops
 * the lookups and is reported by its resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.PullBackLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a layout with a {@link PullBackLayout} root holding a pager and a toolbar.
 */
public final class PullBackPagerBinding implements ViewBinding {
  @NonNull
  private final PullBackLayout root;

  /**
   * Filled from the view with id R.id.container.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Same instance as root, taken by a cast rather than by a lookup.
   */
  @NonNull
  public final PullBackLayout pullBackLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores references only; bind is its sole caller and has already checked each one for null.
   */
  private PullBackPagerBinding(@NonNull PullBackLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ViewPager2 pager,
      @NonNull PullBackLayout pullBackLayout, @NonNull Toolbar toolbar) {
    this.root = rootView;
    this.contentLayout = contentLayout;
    this.pager = pager;
    this.pullBackLayout = pullBackLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public PullBackLayout getRoot() {
    return root;
  }

  @NonNull
  public static PullBackPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullBackPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pull_back_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullBackPagerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // This cast runs between lookups, so a root of the wrong type throws ClassCastException only
      // after container and pager are found, and before toolbar is checked.
      PullBackLayout pullBackLayout = (PullBackLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PullBackPagerBinding((PullBackLayout) rootView, contentLayout, pager,
          pullBackLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
