/*
 * Connects the five view fields of an order row holder to views found by id in the row view, and
 * disconnects them again. The constructor assigns each field through findRequiredViewAsType, which
 * fails when an id is missing or its view has another type. unbind takes the target once and
 * clears the stored reference first, so any repeat call throws IllegalStateException, then sets
 * all five fields to null.
 */
package com.sylavo.tfam.print;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PrintOrderHistoryActivity$OrderViewHolder_ViewBinding implements Unbinder
{
    private PrintOrderHistoryActivity.OrderViewHolder target;

    public PrintOrderHistoryActivity$OrderViewHolder_ViewBinding( PrintOrderHistoryActivity.OrderViewHolder target, View source )
    {
        this.target = target;

        target.yearText = Utils.findRequiredViewAsType(source, R.id.year_text, "field 'yearText'", TextView.class);
        target.detailsButton = Utils.findRequiredViewAsType(source, R.id.details_button, "field 'detailsButton'", Button.class);
        target.monthText = Utils.findRequiredViewAsType(source, R.id.month_text, "field 'monthText'", TextView.class);
        target.frontImage = Utils.findRequiredViewAsType(source, R.id.front_image, "field 'frontImage'", ImageView.class);
        target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        PrintOrderHistoryActivity.OrderViewHolder target = this.target;
        if ( target == null )
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.yearText = null;
        target.detailsButton = null;
        target.monthText = null;
        target.frontImage = null;
        target.backImage = null;
    }
}
