/*
 * Binds the tabbed screen layout. inflate builds the view tree, optionally adds it to a parent and
 * passes it to bind, which resolves sixteen child views by id and stores them with the
 * ConstraintLayout root. Lookups run in a fixed order and stop at the first missing view, whose
 * resource name goes into the NullPointerException message. Field names differ from the ids they
 * come from, so the lookup block in bind shows which view each field holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;
import me.relex.circleindicator.CircleIndicator3;

/**
 * View binding for a tabbed layout with a {@link ConstraintLayout} root, two pagers and two
 * floating action buttons.
 */
public final class MainTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Filled from R.id.toolbarLayout.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Filled from R.id.highlightContainer.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Filled from R.id.selectPhotosBottomSheet.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Filled from R.id.selectPhotosArea.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Filled from R.id.leftArrow.
   */
  @NonNull
  public final FloatingActionButton fab;

  /**
   * Filled from R.id.rightArrow.
   */
  @NonNull
  public final FloatingActionButton fabSecondary;

  /**
   * Filled from R.id.touchArea.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Filled from R.id.contentView and typed as plain View, so widget-specific calls need a cast.
   */
  @NonNull
  public final View firstOverlay;

  /**
   * Filled from R.id.photosIndicator.
   */
  @NonNull
  public final CircleIndicator3 indicator;

  /**
   * Filled from R.id.photosPager.
   */
  @NonNull
  public final ViewPager2 pager;

  /**
   * Filled from R.id.selectPhotosPager.
   */
  @NonNull
  public final ViewPager2 pagerSecondary;

  /**
   * Filled from R.id.cover and typed as plain View.
   */
  @NonNull
  public final View secondOverlay;

  /**
   * Filled from R.id.selectPhotosTabLayout.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Filled from R.id.captionText.
   */
  @NonNull
  public final TextView titleView;

  /**
   * Filled from R.id.warningText.
   */
  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters are positional, and several share a type: two FloatingActionButtons, two
   * ViewPager2s, two ConstraintLayouts, two Views and two TextViews. Swapping such arguments in
   * bind still compiles and silently binds the wrong views.
   */
  private MainTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout container,
      @NonNull ConstraintLayout contentLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FloatingActionButton fab, @NonNull FloatingActionButton fabSecondary,
      @NonNull FrameLayout frameLayout, @NonNull View firstOverlay,
      @NonNull CircleIndicator3 indicator, @NonNull ViewPager2 pager,
      @NonNull ViewPager2 pagerSecondary, @NonNull View secondOverlay,
      @NonNull TabLayout tabLayout, @NonNull TextView titleView, @NonNull TextView subtitleView,
      @NonNull Toolbar toolbar) {
    this.root = rootView;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.fab = fab;
    this.fabSecondary = fabSecondary;
    this.frameLayout = frameLayout;
    this.firstOverlay = firstOverlay;
    this.indicator = indicator;
    this.pager = pager;
    this.pagerSecondary = pagerSecondary;
    this.secondOverlay = secondOverlay;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: the result has no parent until the caller adds getRoot to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand only when asked; attachToParent true with a null
    // parent throws on addView.
    View root = inflater.inflate(R.layout.main_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The ids are checked in alphabetical order; when several are missing, only the first in
      // this order is named.
      id = R.id.captionText;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.contentView;
      View firstOverlay = ViewBindings.findChildViewById(rootView, id);
      if (firstOverlay == null) {
        break missingId;
      }

      id = R.id.cover;
      View secondOverlay = ViewBindings.findChildViewById(rootView, id);
      if (secondOverlay == null) {
        break missingId;
      }

      id = R.id.highlightContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.leftArrow;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.photosIndicator;
      CircleIndicator3 indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.photosPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      FloatingActionButton fabSecondary = ViewBindings.findChildViewById(rootView, id);
      if (fabSecondary == null) {
        break missingId;
      }

      id = R.id.selectPhotosArea;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.selectPhotosBottomSheet;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.selectPhotosPager;
      ViewPager2 pagerSecondary = ViewBindings.findChildViewById(rootView, id);
      if (pagerSecondary == null) {
        break missingId;
      }

      id = R.id.selectPhotosTabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.touchArea;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.warningText;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The root is cast only after all sixteen lookups pass, so a wrong root type surfaces as
      // ClassCastException only when every child is present.
      return new MainTabsBinding((ConstraintLayout) rootView, appBarLayout, container,
          contentLayout, coordinatorLayout, fab, fabSecondary, frameLayout, firstOverlay, indicator,
          pager, pagerSecondary, secondOverlay, tabLayout, titleView, subtitleView, toolbar);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
