/*
 * Binds the account activity's settings list and forwards each row click to its onMenuClicked with
 * the same arguments. The list view is also kept so that unbind can clear the field and remove the
 * click listener. Unbind may run only once.
 */
package com.sylavo.tfam.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingAccountActivity_ViewBinding implements Unbinder {
  private SettingAccountActivity target;

  private View settingListView;

  public SettingAccountActivity_ViewBinding(final SettingAccountActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view's error points to
    // both.
    view = Utils.findRequiredView(source, android.R.id.list, "field 'settingList' and method 'onMenuClicked'");
    target.settingList = Utils.castView(view, android.R.id.list, "field 'settingList'", ListView.class);
    settingListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onMenuClicked(parent, itemView, position, id);
      }
    });
  }

  @Override
  public void unbind() {
    SettingAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingList = null;

    ((AdapterView<?>) settingListView).setOnItemClickListener(null);
    settingListView = null;
  }
}
