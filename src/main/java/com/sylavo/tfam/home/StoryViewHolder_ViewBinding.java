/*
 * Fills each StoryViewHolder field with the view found by its ID in the row's root view. unbind
 * clears all eight fields and throws IllegalStateException if called again. Fields declared as
 * plain View use findRequiredView, which needs no type check. TextView and ImageView fields use
 * findRequiredViewAsType, which also fails if the view found has another type.
 */
package com.sylavo.tfam.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class StoryViewHolder_ViewBinding implements Unbinder {
  private StoryViewHolder target;

  @UiThread
  public StoryViewHolder_ViewBinding(StoryViewHolder target, View source) {
    this.target = target;

    // The field description string names the field in the error raised when the ID is not in the
    // layout.
    target.storyTitle = Utils.findRequiredView(source, R.id.story_title, "field 'storyTitle'");
    target.storyItem = Utils.findRequiredView(source, R.id.story_item, "field 'storyItem'");
    target.sampleTitleTextView = Utils.findRequiredViewAsType(source, R.id.sample_title, "field 'sampleTitleTextView'", TextView.class);
    target.previewImageView = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'previewImageView'", ImageView.class);
    target.contentView = Utils.findRequiredView(source, R.id.content, "field 'contentView'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.targetDateTextView = Utils.findRequiredViewAsType(source, R.id.target_date, "field 'targetDateTextView'", TextView.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storyTitle = null;
    target.storyItem = null;
    target.sampleTitleTextView = null;
    target.previewImageView = null;
    target.contentView = null;
    target.title = null;
    target.targetDateTextView = null;
    target.albumTitle = null;
  }
}
