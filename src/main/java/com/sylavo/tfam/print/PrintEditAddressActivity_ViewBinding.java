/*
 * Binds the delete button as a TextView field and gives debounced click handlers to the delete and
 * submit buttons of PrintEditAddressActivity. Both button views are kept here so unbind can take
 * the listeners off again.
 */
package com.sylavo.tfam.print;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PrintEditAddressActivity_ViewBinding implements Unbinder {
  private PrintEditAddressActivity target;

  private View deleteButtonView;

  private View submitButtonView;

  public PrintEditAddressActivity_ViewBinding(PrintEditAddressActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.deleteButton, "field 'deleteButton' and method 'onClickDeleteButton'");
    // The view is found once and then cast, so the field and the listener share one lookup;
    // castView fails, naming 'deleteButton', if the view is not a TextView.
    target.deleteButton = Utils.castView(view, R.id.deleteButton, "field 'deleteButton'", TextView.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteButton();
      }
    });
    // Submit only needs a click handler, so no activity field is set and only this binding holds
    // the view.
    view = Utils.findRequiredView(source, R.id.submitButton, "method 'onClickSubmitButton'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmitButton();
      }
    });
  }

  @Override
  public void unbind() {
    PrintEditAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws above instead of detaching listeners twice.
    this.target = null;

    target.deleteButton = null;

    // Detaching both listeners stops clicks from reaching the activity after unbind, since each
    // listener holds it directly.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
