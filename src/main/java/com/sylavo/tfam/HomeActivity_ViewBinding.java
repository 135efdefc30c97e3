/*
 * Connects HomeActivity to its layout with Butter Knife. The constructor sets six view fields of
 * target from source by resource id and expected type, and gives the fab view a debouncing click
 * listener that calls onGalleryUploadClicked. unbind undoes both and works only once.
 */
package com.sylavo.tfam;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.roughike.bottombar.BottomBar;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Kept only so unbind can detach the click listener after target.fab has been cleared with the
   * other fields.
   */
  private View fabView;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.highlightContainer = Utils.d(source, R.id.highlight_container, "field 'highlightContainer'", FrameLayout.class);
    target.topTabLayout = Utils.d(source, R.id.top_tabs, "field 'topTabLayout'", TabLayout.class);
    target.coordinatorLayout = Utils.d(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.d(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The fab view is fetched once and used both for the field and for the listener, so the
    // description names both uses for the error a missing view raises.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onGalleryUploadClicked'");
    target.fab = Utils.a(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGalleryUploadClicked();
      }
    });
    target.bottomBar = Utils.d(source, R.id.bottomBar, "field 'bottomBar'", BottomBar.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.highlightContainer = null;
    target.topTabLayout = null;
    target.coordinatorLayout = null;
    target.toolbar = null;
    target.fab = null;
    target.bottomBar = null;

    // The anonymous listener holds target, so leaving it attached would keep the activity
    // reachable from a view that outlives it.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
