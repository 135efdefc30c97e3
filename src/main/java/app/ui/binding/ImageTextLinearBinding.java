/*
 * Gives typed access to an icon and a label inside the image_text_linear layout, whose root is a
 * LinearLayout. inflate creates the tree, attaches it only when asked and passes the root to bind.
 * bind finds both children or throws, naming the first one that was absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

public final class ImageTextLinearBinding implements ViewBinding {
    public final ImageView icon;
    private final LinearLayout rootView;
    public final TextView text;

    private ImageTextLinearBinding(LinearLayout rootView, ImageView icon, TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ImageTextLinearBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returning the inflated root needs attachToRoot false. parent only lends layout params
        // here and is touched below only when attachToParent is true.
        View root = inflater.inflate(R.layout.image_text_linear, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageTextLinearBinding bind(View rootView) {
        int id;
        // id always holds the lookup in progress, so after a break it names the missing view. The
        // icon is checked first; if it is absent, the label is never searched.
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon == null) break missingId;
            id = R.id.label;
            // The field text is filled from R.id.label, so callers reach the label through text.
            TextView text = ViewBindings.findChildViewById(rootView, R.id.label);
            if (text == null) break missingId;
            return new ImageTextLinearBinding((LinearLayout) rootView, icon, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
