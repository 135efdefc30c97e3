/*
 * Gives typed access to four text views in the linear_four_text layout, stored in order as first
 * to fourth under a LinearLayout root. inflate creates the tree, optionally attaches it and calls
 * bind. bind must find all four children before it builds the object. Otherwise it throws, naming
 * the earliest one missing.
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

public final class LinearFourTextBinding implements ViewBinding {
    public final TextView first;
    public final TextView fourth;
    private final LinearLayout rootView;
    public final TextView second;
    public final TextView third;

    private LinearFourTextBinding(LinearLayout rootView, TextView first, TextView second, TextView third, TextView fourth) {
        this.rootView = rootView;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LinearFourTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false makes the call return the new root instead of parent, so bind gets the layout it
        // expects. Attaching is done by hand below, and it needs a non-null parent when requested.
        View root = inflater.inflate(R.layout.linear_four_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LinearFourTextBinding bind(View rootView) {
        int id;
        // The four lookups run first, second, third, fourth, and id is set before each one. For
        // example, with first and second present and third missing, the break leaves id =
        // R.id.third, the message names third, and fourth is never looked up.
        missingId: {
            id = R.id.first;
            TextView first = ViewBindings.findChildViewById(rootView, R.id.first);
            if (first == null) break missingId;
            id = R.id.second;
            TextView second = ViewBindings.findChildViewById(rootView, R.id.second);
            if (second == null) break missingId;
            id = R.id.third;
            TextView third = ViewBindings.findChildViewById(rootView, R.id.third);
            if (third == null) break missingId;
            id = R.id.fourth;
            TextView fourth = ViewBindings.findChildViewById(rootView, R.id.fourth);
            if (fourth == null) break missingId;
            // The root is cast to LinearLayout only after all four lookups succeed, so a missing
            // child is reported before any wrong root type.
            return new LinearFourTextBinding((LinearLayout) rootView, first, second, third, fourth);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
