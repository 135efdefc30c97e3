/*
 * Assigns the photo screen's image and toolbar fields from its layout and sets them to null on
 * unbind, which throws if called a second time.
 */
package com.sylavo.tfam.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class ChatPhotoDetailActivity_ViewBinding implements Unbinder {
  private ChatPhotoDetailActivity target;

  public ChatPhotoDetailActivity_ViewBinding(ChatPhotoDetailActivity target, View source) {
    this.target = target;

    // Both lookups fail at bind time if the layout lacks the id, before onCreate passes the
    // toolbar to setSupportActionBar.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.sylavo.tfam.R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ChatPhotoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.toolbar = null;
  }
}
