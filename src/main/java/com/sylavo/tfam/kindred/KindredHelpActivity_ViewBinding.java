/*
 * Fills and clears the activity's recyclerView field: the constructor finds the view with id
 * recycler_view in source and assigns it, throwing if it is absent or of another type, and unbind
 * nulls the field and the stored target. A second unbind call throws IllegalStateException.
 */
package com.sylavo.tfam.kindred;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class KindredHelpActivity_ViewBinding implements Unbinder
{
    private KindredHelpActivity target;

    public KindredHelpActivity_ViewBinding( KindredHelpActivity target, View source )
    {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        KindredHelpActivity target = this.target;
        if ( target == null )
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
    }
}
