/*
 * Wraps the linear_root layout, which binds no children, so the binding only holds its
 * LinearLayout root. inflate builds and optionally attaches the tree, and bind checks the root and
 * casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.sylavo.tfam.R;

public final class LinearRootBinding2 implements ViewBinding {
    private final LinearLayout rootView;

    private LinearRootBinding2(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LinearRootBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.linear_root, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LinearRootBinding2 bind(View rootView) {
        // With no child lookups there is no id to report, so a null root fails at once with the
        // parameter name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a LinearLayout fails here with ClassCastException.
        return new LinearRootBinding2((LinearLayout) rootView);
    }
}
