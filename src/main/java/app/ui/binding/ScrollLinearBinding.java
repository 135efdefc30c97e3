/*
 * Gives typed access to a LinearLayout named content inside the scroll_linear layout, whose root
 * is a ScrollView. Either inflate overload builds the tree and calls bind. bind needs the content
 * view to exist and throws with its resource name otherwise.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

public final class ScrollLinearBinding implements ViewBinding {
    public final LinearLayout content;
    private final ScrollView rootView;

    private ScrollLinearBinding(ScrollView rootView, LinearLayout content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override // ViewBinding
    public ScrollView getRoot() {
        return this.rootView;
    }

    public static ScrollLinearBinding inflate(LayoutInflater inflater) {
        // A null parent with false yields an unattached tree without parent layout params.
        return inflate(inflater, null, false);
    }

    public static ScrollLinearBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.scroll_linear, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScrollLinearBinding bind(View rootView) {
        // With a single lookup there is no labeled block; id is fixed and used only for the error
        // message.
        int id = R.id.content;
        LinearLayout content = ViewBindings.findChildViewById(rootView, R.id.content);
        if (content != null) {
            // The root is cast to ScrollView only after content is found, so a missing content
            // view is reported first.
            return new ScrollLinearBinding((ScrollView) rootView, content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
