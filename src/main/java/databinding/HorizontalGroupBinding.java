/*
 * Typed holder for a horizontally scrolling row: inflate builds the layout unattached, and bind
 * finds its one inner layout by id, or throws naming that id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

/**
 * Holds the views of R.layout.horizontal_group: a horizontal row of family views.
 */
public final class HorizontalGroupBinding implements ViewBinding {
    private final HorizontalScrollView rootView;
    /**
     * The scroll view's child: a HorizontalScrollView hosts only one direct child, so items placed
     * in the row belong in this layout.
     */
    public final LinearLayout container;

    private HorizontalGroupBinding(HorizontalScrollView rootView, LinearLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    public HorizontalScrollView getRoot() {
        return rootView;
    }

    public static HorizontalGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HorizontalGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand; attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.horizontal_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HorizontalGroupBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) break missingId;
            // The layout's root must be a HorizontalScrollView or this cast throws
            // ClassCastException.
            return new HorizontalGroupBinding((HorizontalScrollView) rootView, container);
        }
        // Reached only when the container lookup fails; the message names its full resource id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
