/*
 * Binds the story_pager layout, whose root is a PullBackLayout holding a pager, a progress view,
 * two touch views, a close icon, a text and an inner ConstraintLayout. Both inflate overloads pass
 * the inflated root to bind, which looks up seven children in a fixed order and throws naming the
 * first one absent. The root is exposed through both getRoot and the pullBackLayout field, which
 * refer to the same object.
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
import androidx.viewpager2.widget.ViewPager2;

import com.sylavo.tfam.R;
import com.sylavo.tfam.storiesprogressview.StoriesProgressView;
import com.sylavo.tfam.view.PullBackLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the story pager, rooted at a PullBackLayout.
 */
public final class StoryPagerBinding implements ViewBinding {
  @NonNull
  private final PullBackLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Not looked up: bind sets it by casting rootView, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final PullBackLayout pullBackLayout;

  /**
   * Bound to id reverse, and rightTouch to id skip; both are typed only as View.
   */
  @NonNull
  public final View leftTouch;

  @NonNull
  public final View rightTouch;

  @NonNull
  public final StoriesProgressView progressView;

  private StoryPagerBinding(@NonNull PullBackLayout rootView, @NonNull ImageView icon,
      @NonNull ConstraintLayout container, @NonNull TextView title, @NonNull ViewPager2 pager,
      @NonNull PullBackLayout pullBackLayout, @NonNull View leftTouch, @NonNull View rightTouch,
      @NonNull StoriesProgressView progressView) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.title = title;
    this.pager = pager;
    this.pullBackLayout = pullBackLayout;
    this.leftTouch = leftTouch;
    this.rightTouch = rightTouch;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public PullBackLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's own layout attributes are dropped and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the PullBackLayout root, and the parent, if any, supplies
    // layout params. addView below attaches the root on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.story_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is written before every lookup, so a break reports the failing one. If close, container
    // and message are found but pager is missing, id leaves as R.id.pager.
    missingId: {
      id = R.id.close;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.message;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which searches only descendants, so it is
      // cast directly. A root of another type throws ClassCastException here, before reverse is
      // checked.
      PullBackLayout pullBackLayout = (PullBackLayout) rootView;

      id = R.id.reverse;
      View leftTouch = ViewBindings.findChildViewById(rootView, id);
      if (leftTouch == null) {
        break missingId;
      }

      id = R.id.skip;
      View rightTouch = ViewBindings.findChildViewById(rootView, id);
      if (rightTouch == null) {
        break missingId;
      }

      id = R.id.stories;
      StoriesProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new StoryPagerBinding((PullBackLayout) rootView, icon, container, title, pager,
          pullBackLayout, leftTouch, rightTouch, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
