/*
 * Fills a category row holder's tab image and selection bar from the row view, and clears both on
 * unbind. A second unbind throws IllegalStateException because target is set to null on the first
 * call.
 */
package com.sylavo.tfam.chat;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public final class ChatStampCategoryAdapter$StampCategoryHolder_ViewBinding implements Unbinder {
  private ChatStampCategoryAdapter.StampCategoryHolder target;

  public ChatStampCategoryAdapter$StampCategoryHolder_ViewBinding(
      ChatStampCategoryAdapter.StampCategoryHolder target, View source) {
    this.target = target;

    target.stampCategoryButton = Utils.findRequiredViewAsType(source, R.id.stamp_category_button, "field 'stampCategoryButton'", ImageView.class);
    // selectBar is looked up as a plain View because the adapter only toggles its visibility.
    target.selectBar = Utils.findRequiredView(source, R.id.select_bar, "field 'selectBar'");
  }

  @Override
  public void unbind() {
    ChatStampCategoryAdapter.StampCategoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stampCategoryButton = null;
    target.selectBar = null;
  }
}
