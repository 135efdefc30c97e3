/*
 * Binds StoryDescriptionActivity's panel and logo fields by id and wires the upload and sample
 * buttons to their handlers. The two buttons are kept so unbind can detach their listeners. After
 * unbind every field is null, and a second unbind throws.
 */
package com.sylavo.tfam.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class StoryDescriptionActivity_ViewBinding implements Unbinder {
  private StoryDescriptionActivity target;

  private View photoUploadButton;
  private View showSampleButton;

  @UiThread
  public StoryDescriptionActivity_ViewBinding(final StoryDescriptionActivity target, View source) {
    this.target = target;

    // A missing id fails here with the quoted description, and the logo lookup also requires an
    // ImageView.
    target.topPanel = Utils.findRequiredView(source, R.id.top_panel, "field 'topPanel'");
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.famm_logo, "field 'logoImageView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.photo_upload_button, "method 'onPhotoUploadButtonClicked'");
    photoUploadButton = view;
    // Debouncing ignores a tap that comes before the main thread has run the re-enable step posted
    // by the previous tap. A quick double tap therefore does not open the confirm dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoUploadButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_sample_button, "method 'onShowSampleButtonClicked'");
    showSampleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowSampleButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryDescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topPanel = null;
    target.logoImageView = null;

    photoUploadButton.setOnClickListener(null);
    photoUploadButton = null;
    showSampleButton.setOnClickListener(null);
    showSampleButton = null;
  }
}
