/*
 * Binds the views of PrintGlobalSubscriptionMenuActivity and routes three clicks to it. The limit
 * list and price text are plain fields, while submitButton and loadingCover are both fields and
 * click sources. The limit-increase button gets only a handler. Every clickable view is also kept
 * in this binding so unbind can detach its listener after the activity fields are nulled.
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

public class PrintGlobalSubscriptionMenuActivity_ViewBinding implements Unbinder {
  private PrintGlobalSubscriptionMenuActivity target;

  /**
   * Kept so unbind can take the loading cover's listener off; the activity's own loadingCover
   * field is cleared separately.
   */
  private View loadingCoverView;

  private View submitButtonView;

  private View limitIncreaseButtonView;

  public PrintGlobalSubscriptionMenuActivity_ViewBinding(PrintGlobalSubscriptionMenuActivity target,
      View source) {
    this.target = target;

    View view;
    // Typed lookup, so a layout where limitItemList is not a LinearListView throws here, naming
    // the field.
    target.limitItemList = Utils.findRequiredViewAsType(source, R.id.limitItemList, "field 'limitItemList'", LinearListView.class);
    target.topPriceDescription = Utils.findRequiredViewAsType(source, R.id.topPriceDescription, "field 'topPriceDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'onSubmitButtonClicked'");
    // One lookup serves both the Button field and the listener; castView fails if the view is not
    // a Button.
    target.submitButton = Utils.castView(view, R.id.submitButton, "field 'submitButton'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClicked();
      }
    });
    // The loading cover is clickable too, so taps on it call onLoadingCoverClicked instead of
    // falling through to the views beneath it.
    view = Utils.findRequiredView(source, R.id.loadingCover, "field 'loadingCover' and method 'onLoadingCoverClicked'");
    target.loadingCover = view;
    loadingCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadingCoverClicked();
      }
    });
    // No activity field exists for this button, so the reference kept here is the only handle on
    // it.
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
    PrintGlobalSubscriptionMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields and listeners are cleared, which makes any later unbind call throw.
    this.target = null;

    target.limitItemList = null;
    target.topPriceDescription = null;
    target.submitButton = null;
    target.loadingCover = null;

    // Each listener holds the activity captured at bind time, so removing all three cuts the
    // views' link to it.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    loadingCoverView.setOnClickListener(null);
    loadingCoverView = null;
    limitIncreaseButtonView.setOnClickListener(null);
    limitIncreaseButtonView = null;
  }
}
