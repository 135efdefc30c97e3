/*
 * Binds the text_recycler layout, a ConstraintLayout holding a title TextView and a RecyclerView.
 * bind finds both by ID and throws a NullPointerException naming the first absent one, and inflate
 * creates the tree and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class TextRecyclerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView title;

    /**
     * title comes from collectionTitle and list from collectionsRecyclerView.
     */
    private TextRecyclerBinding(@NonNull ConstraintLayout root, @NonNull TextView title, @NonNull RecyclerView list) {
        this.root = root;
        this.title = title;
        this.list = list;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * collectionTitle is searched first, so if both views are missing the message names
     * collectionTitle.
     */
    @NonNull
    public static TextRecyclerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.collectionTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.collectionsRecyclerView;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root and runs only after both lookups succeed.
            return new TextRecyclerBinding((ConstraintLayout) rootView, title, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Needs a non-null parent when attachToParent is true. The root is inflated detached so that
     * bind gets the layout root, not the container.
     */
    @NonNull
    public static TextRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
