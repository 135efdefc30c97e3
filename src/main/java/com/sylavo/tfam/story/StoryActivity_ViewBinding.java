/*
 * Connects StoryActivity's six view fields by id and routes taps on the reverse and skip views to
 * onReverseClicked and onSkipAreaClicked. The two clickable views are kept in fields so unbind can
 * remove their listeners. unbind also nulls every field and can run only once.
 */
package com.sylavo.tfam.story;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.PullBackLayout;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class StoryActivity_ViewBinding implements Unbinder {
  private StoryActivity target;

  private View reverseButton;
  private View skipButton;

  @UiThread
  public StoryActivity_ViewBinding(final StoryActivity target, View source) {
    this.target = target;

    // Each required lookup fails with its quoted description when the id is missing, and typed
    // lookups cast to the declared class.
    target.puller = Utils.findRequiredViewAsType(source, R.id.puller, "field 'puller'", PullBackLayout.class);
    target.pullBackArea = Utils.findRequiredViewAsType(source, R.id.pull_back_area, "field 'pullBackArea'", FrameLayout.class);
    target.storiesProgressView = Utils.findRequiredViewAsType(source, R.id.stories, "field 'storiesProgressView'", StoriesProgressView.class);
    target.storyGroupView = Utils.findRequiredViewAsType(source, R.id.story_group_view, "field 'storyGroupView'", StoryGroupView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'timeLabel'", TimeLabelView.class);
    target.skipArea = Utils.findRequiredView(source, R.id.skip_area, "field 'skipArea'");
    View view;
    view = Utils.findRequiredView(source, R.id.reverse, "method 'onReverseClicked'");
    reverseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReverseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "method 'onSkipAreaClicked'");
    skipButton = view;
    // ButterKnife's debouncing listener ignores a tap that arrives before the re-enable step
    // posted by the previous tap has run. A quick double tap therefore calls onSkipAreaClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipAreaClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryActivity target = this.target;
    // Checked before anything is cleared, so a repeat unbind throws without touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.puller = null;
    target.pullBackArea = null;
    target.storiesProgressView = null;
    target.storyGroupView = null;
    target.timeLabel = null;
    target.skipArea = null;

    // Removing the listeners drops their captured reference to the activity.
    reverseButton.setOnClickListener(null);
    reverseButton = null;
    skipButton.setOnClickListener(null);
    skipButton = null;
  }
}
