package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the title text, icon and description of one item layout. There is no inflate method, so
 * callers pass a view inflated elsewhere.
 */
public final class ImageItemBinding implements ViewBinding {
    public final TextView descriptionText;
    public final ImageView iconImage;
    public final TextView titleText;
    private final ConstraintLayout rootView;
    /**
     * Parameter order is title, icon, description, the reverse of the field declarations; bind
     * relies on this order.
     */
    private ImageItemBinding(ConstraintLayout constraintLayout, TextView textView, ImageView imageView, TextView textView2) {
        this.rootView = constraintLayout;
        this.titleText = textView;
        this.iconImage = imageView;
        this.descriptionText = textView2;
    }
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    /**
     * Checks ids in the order title, icon, description, and i names the first missing one. The
     * root must be a ConstraintLayout.
     */
    public static ImageItemBinding bind(View view) {
        int i = 2131362236;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362236);
        if (textView != null) {
            i = 2131362581;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362581);
            if (imageView != null) {
                i = 2131362734;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131362734);
                if (textView2 != null) {
                    return new ImageItemBinding((ConstraintLayout) view, textView, imageView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
