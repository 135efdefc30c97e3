/*
 * Assigns a VideoPlayActivity's toolbar, player view and progress bar fields from views in its
 * layout and nulls them on unbind. No click listeners are bound, so unbind only clears fields, and
 * a second call throws.
 */
package com.sylavo.tfam.detail;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the view is absent or of another type, naming the field in
    // the message.
    target.toolbar = Utils.findRequiredViewAsType(source, 2131363196, "field 'toolbar'", Toolbar.class);
    target.playerView = Utils.findRequiredViewAsType(source, 2131363242, "field 'playerView'", SimpleExoPlayerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, 2131362886, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind throw before the fields are touched.
    this.target = null;

    target.toolbar = null;
    target.playerView = null;
    target.progressBar = null;
  }
}
