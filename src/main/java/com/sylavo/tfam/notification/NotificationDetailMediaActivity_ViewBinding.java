/*
 * Sets the activity's recycler view from the given root view and clears it on unbind, which
 * releases the activity's reference to that view. The target is nulled first, so calling unbind
 * twice throws.
 */
package com.sylavo.tfam.notification;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class NotificationDetailMediaActivity_ViewBinding implements Unbinder {

    private NotificationDetailMediaActivity target;

    public NotificationDetailMediaActivity_ViewBinding(NotificationDetailMediaActivity target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the id is absent.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NotificationDetailMediaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
