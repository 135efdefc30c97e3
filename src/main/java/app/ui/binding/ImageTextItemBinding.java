/*
 * Binds the image_text_item layout, a RelativeLayout root holding two ImageViews and two
 * TextViews, to public fields. bind finds the four children by ID, stores the root a second time
 * as container, and throws on the first absent ID. inflate builds the tree from the layout and
 * delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class ImageTextItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView image;

    /**
     * Same object as the root returned by getRoot.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    /**
     * Fields map to IDs as follows: icon to coverImage, title to date, subtitle to description and
     * image to month. image is declared as an ImageView even though its ID is month.
     */
    private ImageTextItemBinding(@NonNull RelativeLayout root, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle, @NonNull RelativeLayout container, @NonNull ImageView image) {
        this.root = root;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.container = container;
        this.image = image;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageTextItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.coverImage;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.date;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.description;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            // The cast comes after three lookups. A non-RelativeLayout root throws
            // ClassCastException only if coverImage, date and description were all found first.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.month;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // container fills both the root and container slots, so getRoot and the container
            // field return one view.
            return new ImageTextItemBinding(container, icon, title, subtitle, container, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent must be non-null when attachToParent is true. Inflating detached keeps bind working
     * on the layout root.
     */
    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
