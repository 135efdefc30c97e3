/*
 * Connects a StickerFragment to views in its layout: three views are assigned to its fields and a
 * fourth view's clicks call onShareButtonClick. unbind clears those fields and the listener, and
 * may run only once per binding.
 */
package com.sylavo.tfam.collage.camera.sticker;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stripe.android.R;

public class StickerFragment_ViewBinding implements Unbinder {
  private StickerFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View shareButtonView;

  public StickerFragment_ViewBinding(final StickerFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the view is absent or of another type, naming the
    // field in the message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.topCover = Utils.findRequiredView(source, 2131363204, "field 'topCover'");
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362906, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131362958, "method 'onShareButtonClick'");
    shareButtonView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    StickerFragment target = this.target;
    // A second call throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.topCover = null;
    target.recyclerView = null;

    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
