/*
 * Assigns the activity's recyclerView and emptyText fields from views found by id in source,
 * throwing when either is missing or has another type. unbind nulls both fields and the stored
 * target, and throws IllegalStateException if it is called again.
 */
package com.sylavo.tfam.print;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PrintOrderHistoryActivity_ViewBinding implements Unbinder
{
    private PrintOrderHistoryActivity target;

    public PrintOrderHistoryActivity_ViewBinding( PrintOrderHistoryActivity target, View source )
    {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    }

    @Override
    public void unbind()
    {
        PrintOrderHistoryActivity target = this.target;
        if ( target == null )
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields is what lets a second unbind call be detected.
        this.target = null;

        target.recyclerView = null;
        target.emptyText = null;
    }
}
