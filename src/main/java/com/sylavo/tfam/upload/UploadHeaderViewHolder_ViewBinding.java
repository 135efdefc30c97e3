/*
 * Looks up the header row's title TextView and Button by id and stores them in the holder's
 * fields; unbind clears both and throws if called again, since the first call drops the target
 * reference.
 */
package com.sylavo.tfam.upload;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class UploadHeaderViewHolder_ViewBinding implements Unbinder {
  private UploadHeaderViewHolder target;

  public UploadHeaderViewHolder_ViewBinding(UploadHeaderViewHolder target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, com.sylavo.tfam.R.id.button, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    UploadHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.button = null;
  }
}
