/*
 * Extends the address binding for PrintEditFirstInputAddressActivity: the parent constructor binds
 * deleteButton and both click handlers, then this constructor assigns deleteButton again from the
 * same id.
 */
package com.sylavo.tfam.print;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PrintEditFirstInputAddressActivity_ViewBinding extends PrintEditAddressActivity_ViewBinding {
  private PrintEditFirstInputAddressActivity target;

  public PrintEditFirstInputAddressActivity_ViewBinding(PrintEditFirstInputAddressActivity target, View source) {
    super(target, source);
    this.target = target;

    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.deleteButton, "field 'deleteButton'", TextView.class);
  }

  @Override
  public void unbind() {
    PrintEditFirstInputAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteButton = null;

    // Called last so the parent can still detach its listeners; the parent keeps its own target,
    // so its check passes once.
    super.unbind();
  }
}
