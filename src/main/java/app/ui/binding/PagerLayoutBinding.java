/*
 * Binds the pager_layout layout, a ConstraintLayout holding a single ViewPager2. bind finds the
 * pager by ID or throws a NullPointerException naming that ID, and inflate builds the tree and
 * delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.sylavo.tfam.R;

public final class PagerLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Found under the ID storeItemsViewPager.
     */
    @NonNull
    public final ViewPager2 pager;

    private PagerLayoutBinding(@NonNull ConstraintLayout root, @NonNull ViewPager2 pager) {
        this.root = root;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PagerLayoutBinding bind(@NonNull View rootView) {
        // With a single lookup, a failure can only report storeItemsViewPager.
        int id;
        missingId: {
            id = R.id.storeItemsViewPager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
            return new PagerLayoutBinding((ConstraintLayout) rootView, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent must be non-null when attachToParent is true. The root is inflated detached so that
     * bind receives the layout root.
     */
    @NonNull
    public static PagerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pager_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
