/*
 * Typed holder for the home screen layout's views. inflate builds the layout without attaching it
 * and passes the root to bind, which looks up each required child by id and returns a binding
 * whose fields point at those views, or throws naming the first id not found. The root itself is
 * exposed a second time under the name used for snackbars.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.roughike.bottombar.BottomBar;
import com.sylavo.tfam.R;

/**
 * Holds the views of R.layout.activity_home: the toolbar with its tab row, the fragment container,
 * the upload button, the bottom tabs and the tutorial overlay container. rootSnack is the root,
 * which holds snackbars.
 */
public final class ActivityHomeBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    /**
     * Same object as rootView, exposed publicly so snackbars can be shown on the coordinator
     * layout.
     */
    public final CoordinatorLayout rootSnack;
    public final Toolbar toolbar;
    public final TabLayout topTabLayout;
    public final FrameLayout container;
    public final FloatingActionButton fab;
    public final BottomBar bottomBar;
    public final FrameLayout highlightContainer;

    private ActivityHomeBinding(CoordinatorLayout rootView, Toolbar toolbar, TabLayout topTabLayout, FrameLayout container, FloatingActionButton fab, BottomBar bottomBar, FrameLayout highlightContainer) {
        this.rootView = rootView;
        this.rootSnack = rootView;
        this.toolbar = toolbar;
        this.topTabLayout = topTabLayout;
        this.container = container;
        this.fab = fab;
        this.bottomBar = bottomBar;
        this.highlightContainer = highlightContainer;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's own layout_ attributes from the XML are not applied; callers that
     * need them use the three-argument form.
     */
    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and added by hand below, so the returned root is the layout's
        // own root and not the parent; attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityHomeBinding bind(View rootView) {
        int id;
        // Labelled block: id holds the view being checked, so a failed lookup breaks out with id
        // still naming that view and skips the constructor.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) break missingId;
            id = R.id.top_tab_layout;
            TabLayout topTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (topTabLayout == null) break missingId;
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) break missingId;
            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) break missingId;
            id = R.id.bottom_bar;
            BottomBar bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) break missingId;
            id = R.id.highlight_container;
            FrameLayout highlightContainer = ViewBindings.findChildViewById(rootView, id);
            if (highlightContainer == null) break missingId;
            // The cast assumes the layout's root is a CoordinatorLayout; any other root type
            // throws ClassCastException.
            return new ActivityHomeBinding((CoordinatorLayout) rootView, toolbar, topTabLayout, container, fab, bottomBar, highlightContainer);
        }
        // Reached only from a break; getResourceName turns the int id into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
