/*
 * Assigns PhotoUploadPreviewActivity's toolbar and imageView from a source view when constructed
 * and clears them in unbind; a missing required view makes construction throw.
 */
package com.sylavo.tfam.upload;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PhotoUploadPreviewActivity_ViewBinding implements Unbinder {
    private PhotoUploadPreviewActivity target;

    public PhotoUploadPreviewActivity_ViewBinding(PhotoUploadPreviewActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, 2131363196, "field 'toolbar'", Toolbar.class);
        target.imageView = Utils.findRequiredViewAsType(source, 2131362524, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        PhotoUploadPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind call throw at the check above.
        this.target = null;

        target.toolbar = null;
        target.imageView = null;
    }
}
