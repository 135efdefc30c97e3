/*
 * Wires a PhotoUploadActivity to its layout: the toolbar is stored in the activity's field, and
 * clicks on the upload button call onUploadButtonClicked. The button is kept in a field so that
 * unbind can remove its click listener and drop the reference after clearing the toolbar field. A
 * second unbind throws.
 */
package com.sylavo.tfam.upload;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PhotoUploadActivity_ViewBinding implements Unbinder {
    private PhotoUploadActivity target;

    private View uploadButton;

    public PhotoUploadActivity_ViewBinding(final PhotoUploadActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.upload_button, "method 'onUploadButtonClicked'");
        uploadButton = view;
        // Repeated clicks are ignored until the listener's re-enable step, posted to the view,
        // runs, so a fast double tap calls onUploadButtonClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onUploadButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PhotoUploadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        uploadButton.setOnClickListener(null);
        uploadButton = null;
    }
}
