/*
 * Binds the title_subtitle layout, a ConstraintLayout with two TextViews, to public fields. bind
 * finds them by ID and throws a NullPointerException naming the first absent one, and inflate
 * builds the tree and delegates to bind.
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

public final class TitleSubtitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    /**
     * subtitle comes from the ID sectionMessage and title from sectionTitle.
     */
    private TitleSubtitleBinding(@NonNull ConstraintLayout root, @NonNull TextView subtitle, @NonNull TextView title) {
        this.root = root;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * sectionMessage is searched before sectionTitle. For example, if only sectionTitle is absent,
     * the first lookup succeeds and the exception names sectionTitle.
     */
    @NonNull
    public static TitleSubtitleBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.sectionMessage;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.sectionTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
            return new TitleSubtitleBinding((ConstraintLayout) rootView, subtitle, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent must be non-null when attachToParent is true. Inflating with false and then calling
     * addView returns the layout root rather than the parent.
     */
    @NonNull
    public static TitleSubtitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.title_subtitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
