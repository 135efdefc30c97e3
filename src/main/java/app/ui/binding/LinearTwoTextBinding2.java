/*
 * Gives typed access to two text views of the linear_two_text layout, kept as first and second
 * under a LinearLayout root. inflate creates the tree, attaches it only when asked and passes the
 * root to bind. bind needs both views present and names the first missing one in the exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

public final class LinearTwoTextBinding2 implements ViewBinding {
    public final TextView first;
    private final LinearLayout rootView;
    public final TextView second;

    private LinearTwoTextBinding2(LinearLayout rootView, TextView first, TextView second) {
        this.rootView = rootView;
        this.first = first;
        this.second = second;
    }

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LinearTwoTextBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the new root rather than parent. The addView below attaches
        // it by hand, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.linear_two_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LinearTwoTextBinding2 bind(View rootView) {
        int id;
        // The lookups run primary_text, then secondary_text, with id updated first each time. If
        // primary_text is missing, the break leaves id = R.id.primary_text and secondary_text is
        // never searched.
        missingId: {
            id = R.id.primary_text;
            TextView first = ViewBindings.findChildViewById(rootView, R.id.primary_text);
            if (first == null) break missingId;
            id = R.id.secondary_text;
            TextView second = ViewBindings.findChildViewById(rootView, R.id.secondary_text);
            if (second == null) break missingId;
            // first holds the primary_text view and second the secondary_text view, so the field
            // names and the layout ids differ.
            return new LinearTwoTextBinding2((LinearLayout) rootView, first, second);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
