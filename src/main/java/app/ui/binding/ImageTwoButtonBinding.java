/*
 * Binds the image_two_button layout, a RelativeLayout with one ImageView and two Buttons, to
 * public fields. inflate creates the tree and passes the root to bind. bind searches the three
 * children by ID and throws a NullPointerException naming the first one not found before casting
 * the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class ImageTwoButtonBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final Button leftButton;

    @NonNull
    public final ImageView image;

    @NonNull
    public final Button rightButton;

    /**
     * image comes from the ID image, leftButton from pricing and rightButton from shareButton.
     */
    private ImageTwoButtonBinding(@NonNull RelativeLayout root, @NonNull ImageView image, @NonNull Button leftButton, @NonNull Button rightButton) {
        this.root = root;
        this.image = image;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageTwoButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.pricing;
            Button leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null) {
                break missingId;
            }

            // Reached only when image and pricing were both found. An absent shareButton is
            // reported only if the earlier two are present.
            id = R.id.shareButton;
            Button rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout and runs only after all
            // three lookups have succeeded.
            return new ImageTwoButtonBinding((RelativeLayout) rootView, image, leftButton, rightButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so nothing is attached and no container layout params apply.
     */
    @NonNull
    public static ImageTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with false and then calling addView returns the layout root rather than the
     * parent. A true attachToParent needs a non-null parent.
     */
    @NonNull
    public static ImageTwoButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_two_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
