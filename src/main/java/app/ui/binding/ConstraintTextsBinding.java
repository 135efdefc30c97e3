/*
 * Binds the constraint_texts layout: a ConstraintLayout root with two required TextViews. inflate
 * creates the tree unattached and adds it to parent on request, then bind looks up date and then
 * title and throws with the resource name of the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class ConstraintTextsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Filled from the view whose ID is date.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Filled from the view whose ID is title.
     */
    @NonNull
    public final TextView valueText;

    private ConstraintTextsBinding(@NonNull ConstraintLayout root,
                                   @NonNull TextView titleText,
                                   @NonNull TextView valueText) {
        this.root = root;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConstraintTextsBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToRoot is false, so the layout root, not parent, is returned and can be cast.
        // parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.constraint_texts, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ConstraintTextsBinding bind(@NonNull View rootView) {
        // The first required child that is missing is reported by its resource name.
        int id;
        // If date is missing, the exception names date and title is never searched.
        missingId:
        {
            id = R.id.date;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.title;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            // If the layout root is not a ConstraintLayout, this cast throws ClassCastException
            // even though both children were found.
            return new ConstraintTextsBinding((ConstraintLayout) rootView, titleText, valueText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
