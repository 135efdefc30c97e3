/*
 * Connects an EntranceFamilySettingActivity to its inflated layout with Butter Knife. The
 * constructor looks up views under source, stores them in the activity's fields and forwards
 * clicks on the create button to the activity. unbind undoes both and may run only once per
 * binding.
 */
package com.sylavo.tfam.entrance.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class EntranceFamilySettingActivity_ViewBinding implements Unbinder {
  private EntranceFamilySettingActivity target;

  private View createFamilyButtonView;

  public EntranceFamilySettingActivity_ViewBinding(final EntranceFamilySettingActivity target,
      View source) {
    this.target = target;

    View view;
    // This lookup is optional: if the layout has no R.id.count view, countView is left null
    // instead of throwing, so the activity must null-check it.
    target.countView = Utils.findOptionalViewAsType(source, R.id.count, "field 'countView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.createFamilyButton, "method 'onCreateFamilyButtonClicked'");
    createFamilyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateFamilyButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EntranceFamilySettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countView = null;

    createFamilyButtonView.setOnClickListener(null);
    createFamilyButtonView = null;
  }
}
