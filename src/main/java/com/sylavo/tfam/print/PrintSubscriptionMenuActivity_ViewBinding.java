/*
 * Binds PrintSubscriptionMenuActivity's limit list, price text, submit button and loading cover,
 * and routes clicks on submit, the loading cover and the limit-increase button to its handlers.
 * Views with listeners are also kept here, because unbind must reach them to remove the listeners.
 * Unbind nulls the four activity fields, then detaches and drops the three listeners.
 */
package com.sylavo.tfam.print;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.linearlistview.LinearListView;
import com.sylavo.tfam.R;

public class PrintSubscriptionMenuActivity_ViewBinding implements Unbinder {
  private PrintSubscriptionMenuActivity target;

  private View loadingCoverView;

  private View submitButtonView;

  private View limitIncreaseButtonView;

  public PrintSubscriptionMenuActivity_ViewBinding(PrintSubscriptionMenuActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with the quoted field name if limitItemList is missing or not a LinearListView.
    target.limitItemList = Utils.findRequiredViewAsType(source, R.id.limitItemList, "field 'limitItemList'", LinearListView.class);
    target.topPriceDescription = Utils.findRequiredViewAsType(source, R.id.topPriceDescription, "field 'topPriceDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'onSubmitButtonClicked'");
    // The single lookup feeds both the Button field and the click listener; a non-Button view
    // makes castView throw.
    target.submitButton = Utils.castView(view, R.id.submitButton, "field 'submitButton'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.loadingCover, "field 'loadingCover' and method 'onLoadingCoverClicked'");
    // The cover is stored as a field and also receives clicks, so taps on it reach
    // onLoadingCoverClicked.
    target.loadingCover = view;
    loadingCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadingCoverClicked();
      }
    });
    // This button gets only a handler, and the view kept here is the sole reference unbind can
    // use.
    view = Utils.findRequiredView(source, R.id.limitItemIncreaseButton, "method 'onLimitItemIncreaseButtonClicked'");
    limitIncreaseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLimitItemIncreaseButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PrintSubscriptionMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails at the check above.
    this.target = null;

    target.limitItemList = null;
    target.topPriceDescription = null;
    target.submitButton = null;
    target.loadingCover = null;

    // Removing each listener drops the activity it captured, so the views stop holding it after
    // unbind.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    loadingCoverView.setOnClickListener(null);
    loadingCoverView = null;
    limitIncreaseButtonView.setOnClickListener(null);
    limitIncreaseButtonView = null;
  }
}
