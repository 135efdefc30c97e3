/*
 * Gives typed access to an image and an action button inside the scroll_image_button layout, whose
 * root is a ScrollView. Either inflate overload builds the tree and passes it to bind. bind finds
 * both children or throws, naming the first missing one. The one-argument inflate leaves the tree
 * unattached for the caller to place.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

public final class ScrollImageButtonBinding implements ViewBinding {
    public final AppCompatButton button;
    public final ImageView icon;
    private final ScrollView rootView;

    private ScrollImageButtonBinding(ScrollView rootView, ImageView icon, AppCompatButton button) {
        this.rootView = rootView;
        this.icon = icon;
        this.button = button;
    }

    @Override // ViewBinding
    public ScrollView getRoot() {
        return this.rootView;
    }

    public static ScrollImageButtonBinding inflate(LayoutInflater inflater) {
        // A null parent with false gives a free-standing tree with no parent layout params.
        return inflate(inflater, null, false);
    }

    public static ScrollImageButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false makes the call return the new root instead of parent, so bind gets this layout's
        // ScrollView. The manual addView attaches it only on request and needs a non-null parent
        // then.
        View root = inflater.inflate(R.layout.scroll_image_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollImageButtonBinding bind(View rootView) {
        int id;
        // id is set before each search, so a break hands the missing id to the exception. If the
        // image is absent, the button is never searched.
        missingId: {
            id = R.id.image;
            // The icon field is filled from R.id.image and button from R.id.action_button, so the
            // field names and the layout ids differ.
            ImageView icon = ViewBindings.findChildViewById(rootView, R.id.image);
            if (icon == null) break missingId;
            id = R.id.action_button;
            AppCompatButton button = ViewBindings.findChildViewById(rootView, R.id.action_button);
            if (button == null) break missingId;
            return new ScrollImageButtonBinding((ScrollView) rootView, icon, button);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
