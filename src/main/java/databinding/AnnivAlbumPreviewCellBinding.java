/*
 * Typed holder for one preview cell with a left and a right photo: inflate builds it unattached
 * and bind looks up both image views by id, wrapping them with the root or throwing with the
 * missing view's name. It has no single-argument inflate, so every caller gives a parent and an
 * attach flag.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

/**
 * Holds the views of R.layout.anniv_album_preview_cell: the two photos of one preview pair.
 */
public final class AnnivAlbumPreviewCellBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView leftImage;
    public final ImageView rightImage;

    private AnnivAlbumPreviewCellBinding(LinearLayout rootView, ImageView leftImage, ImageView rightImage) {
        this.rootView = rootView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AnnivAlbumPreviewCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand, so bind gets the cell's own root; attachToParent
        // true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.anniv_album_preview_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AnnivAlbumPreviewCellBinding bind(View rootView) {
        int id;
        // Labelled block: the left image is checked first, so if both are missing the message
        // names the left one.
        missingId: {
            id = R.id.leftImage;
            ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) break missingId;
            id = R.id.rightImage;
            ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) break missingId;
            // The layout's root must be a LinearLayout or this cast throws ClassCastException.
            return new AnnivAlbumPreviewCellBinding((LinearLayout) rootView, leftImage, rightImage);
        }
        // Reached only from a break; getResourceName gives the full name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
