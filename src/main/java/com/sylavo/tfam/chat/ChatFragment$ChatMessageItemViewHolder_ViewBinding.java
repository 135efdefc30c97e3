/*
 * Binds the five view fields of a chat row holder by looking up each view by id under the given
 * root, and nulls them all again on unbind.
 */
package com.sylavo.tfam.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class ChatFragment$ChatMessageItemViewHolder_ViewBinding implements Unbinder {
  private ChatFragment.ChatMessageItemViewHolder target;

  /**
   * Each lookup throws if its id is missing or the view has another type, so the row layout needs
   * all five views.
   */
  public ChatFragment$ChatMessageItemViewHolder_ViewBinding(ChatFragment.ChatMessageItemViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.stampView = Utils.findRequiredViewAsType(source, com.sylavo.tfam.R.id.stamp, "field 'stampView'", ImageView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, com.sylavo.tfam.R.id.status, "field 'statusView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, com.sylavo.tfam.R.id.dateView, "field 'dateView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target before the fields makes a second unbind throw instead of silently running
    // again.
    ChatFragment.ChatMessageItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.stampView = null;
    target.messageView = null;
    target.statusView = null;
    target.dateView = null;
  }
}
