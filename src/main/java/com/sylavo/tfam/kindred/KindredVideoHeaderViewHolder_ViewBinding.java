/*
 * Assigns the header holder's date text view from the row view and clears it on unbind. Unbind
 * drops its target reference first, so calling it again throws.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class KindredVideoHeaderViewHolder_ViewBinding implements Unbinder {

  private KindredVideoHeaderViewHolder target;

  public KindredVideoHeaderViewHolder_ViewBinding(KindredVideoHeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the row view has no view of this type with this id.
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    KindredVideoHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTextView = null;
  }
}
