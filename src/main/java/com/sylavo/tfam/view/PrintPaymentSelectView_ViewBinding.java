/*
 * Binds a PrintPaymentSelectView's title TextView and its select Button, and clears both on
 * unbind.
 */
package com.sylavo.tfam.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylavo.tfam.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PrintPaymentSelectView_ViewBinding implements Unbinder {
  private PrintPaymentSelectView target;

  public PrintPaymentSelectView_ViewBinding(PrintPaymentSelectView target, View view) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
    // The view is checked against Button, so a view of another class at this id makes binding fail
    // with IllegalStateException.
    target.selectButton = Utils.findRequiredViewAsType(view, R.id.progress, "field 'selectButton'", Button.class);
  }

  @Override
  public void unbind() {
    PrintPaymentSelectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.selectButton = null;
  }
}
