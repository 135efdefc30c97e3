/*
 * Connects a PhotoSelectViewHolder to its item view. The constructor fills imageView from source
 * using R.id.image, and unbind clears it.
 */
package com.sylavo.tfam.collage.camera;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class PhotoSelectViewHolder_ViewBinding implements Unbinder {
    private PhotoSelectViewHolder target;

    public PhotoSelectViewHolder_ViewBinding(PhotoSelectViewHolder target, View source) {
        this.target = target;

        target.imageView = Utils.b(source, R.id.image, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        PhotoSelectViewHolder target = this.target;
        // Because target is cleared first, calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}
