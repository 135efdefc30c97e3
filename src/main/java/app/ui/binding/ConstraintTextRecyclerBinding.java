/*
 * Gives typed access to a text view and a RecyclerView inside the constraint_text_recycler layout.
 * inflate creates the tree without attaching it, adds it to parent only on request, and then calls
 * bind. bind looks up text before recycler and casts the root to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

public final class ConstraintTextRecyclerBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView text;
    public final RecyclerView recycler;

    private ConstraintTextRecyclerBinding(ConstraintLayout rootView, TextView text, RecyclerView recycler) {
        this.rootView = rootView;
        this.text = text;
        this.recycler = recycler;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ConstraintTextRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps LayoutInflater's return value the inflated root rather than parent.
        // Attaching happens by hand so that bind always receives this layout's own root.
        View root = inflater.inflate(R.layout.constraint_text_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConstraintTextRecyclerBinding bind(View rootView) {
        int id;
        // The labeled block gives one exit for every failed lookup. Because id is assigned before
        // each search, a break leaves id on the view that was missing. If text is found but
        // recycler is not, the exception names recycler.
        missingId: {
            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
            if (text == null) break missingId;
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, R.id.recycler);
            if (recycler == null) break missingId;
            // The cast assumes the layout's root element is a ConstraintLayout. Any other root
            // type fails here with ClassCastException after both children were found.
            return new ConstraintTextRecyclerBinding((ConstraintLayout) rootView, text, recycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
