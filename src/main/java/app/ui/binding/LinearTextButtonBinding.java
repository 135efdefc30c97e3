/*
 * Gives typed access to a message text and a button inside the linear_text_button layout, under a
 * LinearLayout root. inflate builds the tree without attaching, adds it to parent on request and
 * calls bind. bind looks up the text before the button and throws, naming the first one that is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

public final class LinearTextButtonBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatButton button;
    public final TextView text;

    private LinearTextButtonBinding(LinearLayout rootView, TextView text, AppCompatButton button) {
        this.rootView = rootView;
        this.text = text;
        this.button = button;
    }

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LinearTextButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, LayoutInflater returns the inflated root, which bind needs.
        // parent only supplies layout params unless attachToParent asks for addView below.
        View root = inflater.inflate(R.layout.linear_text_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LinearTextButtonBinding bind(View rootView) {
        int id;
        // id is written before each search, so a break carries the missing view's id to the
        // exception. If the message view is absent, the button is never searched.
        missingId: {
            id = R.id.message;
            // The text field is filled from R.id.message, so the field name and the layout id
            // differ.
            TextView text = ViewBindings.findChildViewById(rootView, R.id.message);
            if (text == null) break missingId;
            id = R.id.button;
            AppCompatButton button = ViewBindings.findChildViewById(rootView, R.id.button);
            if (button == null) break missingId;
            return new LinearTextButtonBinding((LinearLayout) rootView, text, button);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
