/*
 * Gives typed access to the title, subtitle and check box of the checkbox_text layout, so callers
 * need not look them up by id. inflate builds the view tree and passes its root to bind. bind
 * finds the three children, casts the root to ConstraintLayout and stores all four views in final
 * fields. getRoot returns that same root, ready to be placed on screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

public final class CheckBoxTextBinding implements ViewBinding {
    public final AppCompatCheckBox checkBox;
    public final TextView subtitle;
    public final TextView title;
    private final ConstraintLayout rootView;

    private CheckBoxTextBinding(ConstraintLayout rootView, TextView title, TextView subtitle, AppCompatCheckBox checkBox) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.checkBox = checkBox;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CheckBoxTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes LayoutInflater return the new root rather than parent, which is what
        // bind needs, while parent still supplies layout params. The view is added by hand below
        // only when asked, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.checkbox_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CheckBoxTextBinding bind(View rootView) {
        int id;
        // id is set just before each lookup, so a break leaves it holding the view that was not
        // found. The lookups run title, subtitle, then check box, and stop at the first null. If
        // the title exists but the subtitle does not, the break happens with id = R.id.subtitle
        // and the check box is never searched.
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) break missingId;
            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
            if (subtitle == null) break missingId;
            id = R.id.check_box;
            AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, R.id.check_box);
            if (checkBox == null) break missingId;
            return new CheckBoxTextBinding((ConstraintLayout) rootView, title, subtitle, checkBox);
        }
        // getResourceName turns the int id into its full resource name, ending in id/subtitle in
        // the example above, so the exception names the missing view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
