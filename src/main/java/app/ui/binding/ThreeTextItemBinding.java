/*
 * Binds three TextViews under a ConstraintLayout root, read from the caption, description and
 * message ids. Only bind exists, so callers inflate the layout themselves. bind builds the object
 * when all three views exist and throws a NullPointerException naming the first id that is
 * missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class ThreeTextItemBinding implements ViewBinding {
    /**
     * The field order matches the constructor and lookup order: caption, then description, then
     * message.
     */
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    private final ConstraintLayout rootView;
    private ThreeTextItemBinding(ConstraintLayout rootView, TextView firstText, TextView secondText, TextView thirdText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    public static ThreeTextItemBinding bind(View view) {
        // Checked in order first, second, third, with id holding the id to report. The second and
        // third ids are the same ones ImageItemBinding uses for its title and description.
        int id = R.id.caption;
        TextView firstText = ViewBindings.findChildViewById(view, R.id.caption);
        if (firstText != null) {
            id = R.id.description;
            TextView secondText = ViewBindings.findChildViewById(view, R.id.description);
            if (secondText != null) {
                id = R.id.message;
                TextView thirdText = ViewBindings.findChildViewById(view, R.id.message);
                if (thirdText != null) {
                    // The cast runs only after all three lookups succeed; any root other than a
                    // ConstraintLayout throws ClassCastException.
                    return new ThreeTextItemBinding((ConstraintLayout) view, firstText, secondText, thirdText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
