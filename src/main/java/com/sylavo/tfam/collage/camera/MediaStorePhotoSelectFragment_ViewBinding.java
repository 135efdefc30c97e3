/*
 * Connects a MediaStorePhotoSelectFragment to its view tree. The constructor fills the fragment's
 * recyclerView and fastScroller from source using R.id.recycler_view and R.id.fast_scroller.
 * unbind later clears those fields again.
 */
package com.sylavo.tfam.collage.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.recyclerview.FammFastScroller;

public class MediaStorePhotoSelectFragment_ViewBinding implements Unbinder {
    private MediaStorePhotoSelectFragment target;

    public MediaStorePhotoSelectFragment_ViewBinding(MediaStorePhotoSelectFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.b(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.fastScroller = Utils.b(source, R.id.fast_scroller, "field 'fastScroller'", FammFastScroller.class);
    }

    @Override
    public void unbind() {
        MediaStorePhotoSelectFragment target = this.target;
        // target is set to null before the fields are cleared, so a second unbind call fails here
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the fragment's references to views after unbinding.
        target.recyclerView = null;
        target.fastScroller = null;
    }
}
