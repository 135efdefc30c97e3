/*
 * Wires HelpActivity to its layout. It sets the menuList and appVersionText fields, forwards list
 * item clicks to onItemClick with all four arguments, and sends a debounced click on another view
 * to onClickSoftwareLicense. The list is looked up by the platform id android.R.id.list. unbind
 * clears both fields and both listeners, and it throws if called twice.
 */
package com.sylavo.tfam.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View menuListView;

  private View softwareLicenseView;

  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // One view is both a field and the item-click source, so it is looked up once with a message
    // naming both uses.
    view = Utils.findRequiredView(source, android.R.id.list, "field 'menuList' and method 'onItemClick'");
    // castView throws if the view found is not a ListView.
    target.menuList = Utils.castView(view, android.R.id.list, "field 'menuList'", ListView.class);
    menuListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    // Throws if the id is missing or the view is not a TextView.
    target.appVersionText = Utils.findRequiredViewAsType(source, 2131361818, "field 'appVersionText'", TextView.class);
    view = Utils.findRequiredView(source, 2131361817, "method 'onClickSoftwareLicense'");
    softwareLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSoftwareLicense();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is set to null.
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuList = null;
    target.appVersionText = null;

    ((AdapterView<?>) menuListView).setOnItemClickListener(null);
    menuListView = null;
    // Removing listeners stops the views from calling into the activity after unbinding.
    softwareLicenseView.setOnClickListener(null);
    softwareLicenseView = null;
  }
}
