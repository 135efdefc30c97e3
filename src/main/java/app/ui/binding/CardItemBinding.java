/*
 * Binds the card_item layout, whose root is a CardView, and exposes the root together with an
 * image and a title text view. bind takes the root as the card, then finds the two children by ID
 * and throws if either is missing. inflate creates the tree from the layout and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class CardItemBinding implements ViewBinding {
    @NonNull
    private final CardView root;

    /**
     * Refers to the same object that getRoot returns.
     */
    @NonNull
    public final CardView card;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView label;

    private CardItemBinding(@NonNull CardView root, @NonNull CardView card, @NonNull ImageView image, @NonNull TextView label) {
        this.root = root;
        this.card = card;
        this.image = image;
        this.label = label;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The card is the root itself rather than a searched child, because findChildViewById
            // looks only below rootView. The cast comes before any lookup, so a non-CardView root
            // fails with ClassCastException before a missing-ID error can occur.
            CardView card = (CardView) rootView;

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // label is found under the ID title.
            id = R.id.title;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // card is passed twice, once as root and once as the public card field, so both refer
            // to one view.
            return new CardItemBinding(card, card, image, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
