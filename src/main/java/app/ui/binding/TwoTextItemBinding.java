/*
 * Binds two TextViews under a ConstraintLayout root, from the selected_photos_count and
 * text_year_and_month ids. The caller passes an already inflated view to bind. bind returns the
 * binding when both views are found and otherwise throws a NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class TwoTextItemBinding implements ViewBinding {
    /**
     * Holds the selected_photos_count view; secondText holds the text_year_and_month view.
     */
    public final TextView firstText;

    public final TextView secondText;
    private final ConstraintLayout rootView;

    private TwoTextItemBinding(ConstraintLayout rootView, TextView firstText, TextView secondText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static TwoTextItemBinding bind(View view) {
        // id moves to the second id only once the first view is found, so the exception names the
        // first missing one.
        int id = R.id.selected_photos_count;
        TextView firstText = ViewBindings.findChildViewById(view, R.id.selected_photos_count);
        if (firstText != null) {
            id = R.id.text_year_and_month;
            TextView secondText = ViewBindings.findChildViewById(view, R.id.text_year_and_month);
            if (secondText != null) {
                // Once both lookups pass, a root other than a ConstraintLayout throws
                // ClassCastException here.
                return new TwoTextItemBinding((ConstraintLayout) view, firstText, secondText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
