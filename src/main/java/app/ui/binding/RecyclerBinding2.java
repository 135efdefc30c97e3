/*
 * Wraps the recycler2 layout, whose root is itself the RecyclerView, so no child lookup is needed.
 * bind casts the root and stores it both as root and as list. inflate creates the view and passes
 * it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.sylavo.tfam.R;

public final class RecyclerBinding2 implements ViewBinding {
    @NonNull
    private final RecyclerView root;

    /**
     * Same object as the root returned by getRoot.
     */
    @NonNull
    public final RecyclerView list;

    private RecyclerBinding2(@NonNull RecyclerView root, @NonNull RecyclerView list) {
        this.root = root;
        this.list = list;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerBinding2 bind(@NonNull View rootView) {
        // bind has no IDs to search, so a null root is rejected here by name instead of through a
        // missing-ID message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the layout root is not a RecyclerView. No
        // missing-ID path exists.
        RecyclerView list = (RecyclerView) rootView;

        return new RecyclerBinding2(list, list);
    }

    /**
     * Inflates with no parent and attaches nothing.
     */
    @NonNull
    public static RecyclerBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. Inflating detached lets bind receive
     * the RecyclerView itself.
     */
    @NonNull
    public static RecyclerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.recycler2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
