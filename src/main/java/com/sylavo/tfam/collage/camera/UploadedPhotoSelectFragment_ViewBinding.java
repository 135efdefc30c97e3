/*
 * Connects an UploadedPhotoSelectFragment to its view tree. The constructor fills recyclerView and
 * fastScroller from source using R.id.recycler_view and R.id.fast_scroller, and unbind sets both
 * back to null.
 */
package com.sylavo.tfam.collage.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.recyclerview.FammFastScroller;

public class UploadedPhotoSelectFragment_ViewBinding implements Unbinder {
    private UploadedPhotoSelectFragment target;

    public UploadedPhotoSelectFragment_ViewBinding(UploadedPhotoSelectFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.b(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.fastScroller = Utils.b(source, R.id.fast_scroller, "field 'fastScroller'", FammFastScroller.class);
    }

    @Override
    public void unbind() {
        UploadedPhotoSelectFragment target = this.target;
        // target is nulled before the fields, so any repeat call to unbind throws
        // IllegalStateException instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.fastScroller = null;
    }
}
