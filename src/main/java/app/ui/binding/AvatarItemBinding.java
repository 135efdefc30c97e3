/*
 * Holds the four child views of the avatar_item layout in final fields so callers reach them
 * without searching the tree again. inflate builds the tree from the layout and passes its root to
 * bind, and bind can also wrap a tree that was inflated elsewhere. bind stops at the first missing
 * ID and throws a NullPointerException that names it. The layout's root element must be a
 * RelativeLayout, because bind casts the root view to that type.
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
import de.hdodenhof.circleimageview.CircleImageView;

public final class AvatarItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView status;

    /**
     * Parameter order follows bind's lookup order, not the field order: name is found under
     * commentDate, avatar under commentImage, status under commentText and badge under moreVert.
     */
    private AvatarItemBinding(@NonNull RelativeLayout root, @NonNull TextView name, @NonNull CircleImageView avatar, @NonNull TextView status, @NonNull ImageView badge) {
        this.root = root;
        this.name = name;
        this.avatar = avatar;
        this.status = status;
        this.badge = badge;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static AvatarItemBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its ID into id before searching, so a break leaves id holding the ID
        // that failed. Lookups run in this fixed order, so when several views are missing only the
        // first one is reported.
        missingId: {
            id = R.id.commentDate;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.commentImage;
            CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.commentText;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.moreVert;
            ImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            // The cast runs only after all four lookups succeed, so a root of the wrong type
            // throws ClassCastException rather than the missing-ID error.
            return new AvatarItemBinding((RelativeLayout) rootView, name, avatar, status, badge);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passing parent with false lets the root take its layout params from the container, while the
     * call still returns the layout root itself, which bind needs. With attachToParent true the
     * view is added by hand, which needs a non-null parent.
     */
    @NonNull
    public static AvatarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.avatar_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
