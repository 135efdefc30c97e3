/*
 * Gives typed access to the icon and caption of the constraint_image_text layout. inflate builds
 * the tree and hands its root to bind. bind finds both children and casts the root to
 * ConstraintLayout, and the result keeps all three views in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

public final class ConstraintImageTextBinding implements ViewBinding {
    public final ImageView icon;
    private final ConstraintLayout rootView;
    public final TextView text;

    private ConstraintImageTextBinding(ConstraintLayout rootView, ImageView icon, TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ConstraintImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With false, LayoutInflater returns the inflated root instead of parent. The manual
        // addView below attaches it only when asked, so a null parent is allowed only with
        // attachToParent false.
        View root = inflater.inflate(R.layout.constraint_image_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConstraintImageTextBinding bind(View rootView) {
        int id;
        // Each lookup first records its id, so a break leaves id naming the view that was missing.
        // If icon is absent, the caption is never searched and the message names icon.
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon == null) break missingId;
            // The view stored as text is found under R.id.caption, so the field name and the
            // layout id differ.
            id = R.id.caption;
            TextView text = ViewBindings.findChildViewById(rootView, R.id.caption);
            if (text == null) break missingId;
            return new ConstraintImageTextBinding((ConstraintLayout) rootView, icon, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
