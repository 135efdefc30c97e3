/*
 * Assigns VideoUploadPreviewActivity's toolbar and videoView from a source view when constructed
 * and clears them in unbind; a missing required view makes construction throw.
 */
package com.sylavo.tfam.upload;

import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoUploadPreviewActivity_ViewBinding implements Unbinder {
    private VideoUploadPreviewActivity target;

    public VideoUploadPreviewActivity_ViewBinding(VideoUploadPreviewActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, 2131363196, "field 'toolbar'", Toolbar.class);
        target.videoView = Utils.findRequiredViewAsType(source, 2131363242, "field 'videoView'", VideoView.class);
    }

    @Override
    public void unbind() {
        VideoUploadPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind call throw at the check above.
        this.target = null;

        target.toolbar = null;
        target.videoView = null;
    }
}
