/*
 * Binds the button_text_recycler layout, a ConstraintLayout holding a Button, two TextViews and a
 * RecyclerView, to public fields. inflate creates the tree and passes it to bind. bind looks up
 * each child by ID and throws a NullPointerException naming the first one it cannot find. The root
 * must be a ConstraintLayout for the final cast to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class ButtonTextRecyclerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button button;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView sectionDescription;

    @NonNull
    public final TextView subtitle;

    /**
     * The subtitle parameter is stored in sectionDescription and the title parameter in subtitle.
     * Because bind passes the sectionDescription view as subtitle and the sectionTitle view as
     * title, the subtitle field ends up holding the view with ID sectionTitle.
     */
    private ButtonTextRecyclerBinding(@NonNull ConstraintLayout root, @NonNull Button button, @NonNull TextView subtitle, @NonNull TextView title, @NonNull RecyclerView list) {
        this.root = root;
        this.button = button;
        this.sectionDescription = subtitle;
        this.subtitle = title;
        this.list = list;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookups run button, sectionDescription, sectionTitle, storeItemsRecyclerView. For example,
     * if only storeItemsRecyclerView is absent, the first three succeed and the exception names
     * storeItemsRecyclerView.
     */
    @NonNull
    public static ButtonTextRecyclerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.sectionDescription;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.sectionTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.storeItemsRecyclerView;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // Arguments are passed in the constructor's parameter order (subtitle, then title),
            // which produces the field assignment described at the constructor.
            return new ButtonTextRecyclerBinding((ConstraintLayout) rootView, button, subtitle, title, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Needs a non-null parent when attachToParent is true. The root is inflated detached so that
     * bind receives the layout root.
     */
    @NonNull
    public static ButtonTextRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.button_text_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
