/*
 * Binds an image item laid out under a ConstraintLayout root to a title text, an icon and a
 * description text. bind is the only entry point; its nested checks return a binding only when all
 * three children are present, and otherwise it throws a NullPointerException naming the first
 * missing id. There is no inflate method, so the caller inflates the view and passes it in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class ImageItemBinding implements ViewBinding {
    /**
     * Bound to the message id; titleText is bound to the description id and iconImage to image.
     */
    public final TextView descriptionText;
    public final ImageView iconImage;
    public final TextView titleText;
    private final ConstraintLayout rootView;
    private ImageItemBinding(ConstraintLayout rootView, TextView titleText, ImageView iconImage, TextView descriptionText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.descriptionText = descriptionText;
    }
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    /**
     * Checks ids in the order title, icon, description, and id names the first missing one. The
     * root must be a ConstraintLayout.
     */
    public static ImageItemBinding bind(View view) {
        int id = R.id.description;
        TextView titleText = ViewBindings.findChildViewById(view, R.id.description);
        if (titleText != null) {
            id = R.id.image;
            ImageView iconImage = ViewBindings.findChildViewById(view, R.id.image);
            if (iconImage != null) {
                id = R.id.message;
                TextView descriptionText = ViewBindings.findChildViewById(view, R.id.message);
                if (descriptionText != null) {
                    // The arguments run title, icon, description, following the constructor's
                    // parameter order rather than the field declaration order.
                    return new ImageItemBinding((ConstraintLayout) view, titleText, iconImage, descriptionText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
