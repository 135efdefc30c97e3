/*
 * Populates ten view fields of the top activity from its content root and hooks debounced taps on
 * two of those views to onClickUploadButton and onClickNextButton. The upload and next views are
 * stored both on the activity and in this binder, so unbind can still detach their listeners after
 * the activity's fields are nulled. unbind clears all ten fields first, then both listeners, and
 * may be called only once.
 */
package com.sylavo.tfam.pastcal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.view.HackySwipeRefreshLayout;

public class PastPhotoCalendarTopActivity_ViewBinding implements Unbinder {
  private PastPhotoCalendarTopActivity target;

  private View uploadButtonView;

  private View nextButtonView;

  public PastPhotoCalendarTopActivity_ViewBinding(final PastPhotoCalendarTopActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, 2131363196, "field 'toolbar'", Toolbar.class);
    target.highlightContainer = Utils.findRequiredViewAsType(source, 2131362503, "field 'highlightContainer'", ViewGroup.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131362910, "field 'refreshLayout'", HackySwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362906, "field 'recyclerView'", RecyclerView.class);
    target.footer = Utils.findRequiredView(source, 2131362424, "field 'footer'");
    // This view is both an activity field and a click target. The activity can reach it directly
    // while the binder keeps its own reference for removing the listener.
    view = Utils.findRequiredView(source, 2131363232, "field 'uploadButton' and method 'onClickUploadButton'");
    target.uploadButton = view;
    uploadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUploadButton();
      }
    });
    view = Utils.findRequiredView(source, 2131362709, "field 'nextButton' and method 'onClickNextButton'");
    target.nextButton = view;
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNextButton();
      }
    });
    // The cover, its title and its description are looked up independently of the buttons, but
    // every one of these ids must exist or construction throws partway through.
    target.disableCover = Utils.findRequiredView(source, 2131362249, "field 'disableCover'");
    target.disableCoverTitle = Utils.findRequiredViewAsType(source, 2131362251, "field 'disableCoverTitle'", TextView.class);
    target.disableCoverDescription = Utils.findRequiredViewAsType(source, 2131362250, "field 'disableCoverDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    PastPhotoCalendarTopActivity target = this.target;
    // Checking and nulling target first means a repeated call throws before it touches the
    // listener views, which are null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.highlightContainer = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.footer = null;
    target.uploadButton = null;
    target.nextButton = null;
    target.disableCover = null;
    target.disableCoverTitle = null;
    target.disableCoverDescription = null;

    uploadButtonView.setOnClickListener(null);
    uploadButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
