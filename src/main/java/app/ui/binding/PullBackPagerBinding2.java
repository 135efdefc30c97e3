/*
 * Binds the pull_back_pager2 layout, whose root is a PullBackLayout containing a ViewPager2 and a
 * Toolbar. bind takes the root as container, finds the pager and toolbar by ID, and throws on the
 * first one missing. inflate creates the tree and hands it to bind, and the one-argument form uses
 * no parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.PullBackLayout;

public final class PullBackPagerBinding2 implements ViewBinding {
    @NonNull
    private final PullBackLayout root;

    /**
     * Same object as the root returned by getRoot.
     */
    @NonNull
    public final PullBackLayout container;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final Toolbar toolbar;

    private PullBackPagerBinding2(@NonNull PullBackLayout root, @NonNull ViewPager2 pager, @NonNull PullBackLayout container, @NonNull Toolbar toolbar) {
        this.root = root;
        this.pager = pager;
        this.container = container;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public PullBackLayout getRoot() {
        return root;
    }

    @NonNull
    public static PullBackPagerBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The cast sits between the two lookups. A root of the wrong type fails only after
            // pager is found, and before toolbar is searched.
            PullBackLayout container = (PullBackLayout) rootView;

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // container fills both the root slot and the container field.
            return new PullBackPagerBinding2(container, pager, container, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates without a container, so the root receives no parent layout params and is not
     * attached.
     */
    @NonNull
    public static PullBackPagerBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null. Inflating with false keeps the returned
     * view as the layout root.
     */
    @NonNull
    public static PullBackPagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pull_back_pager2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
