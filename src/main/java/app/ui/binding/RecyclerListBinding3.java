/*
 * Wraps a layout that holds a single RecyclerView under a ConstraintLayout root. inflate creates
 * the root detached, optionally adds it to a parent, and calls bind. bind returns the binding when
 * the recyclerView id is found and otherwise throws a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class RecyclerListBinding3 implements ViewBinding {
    public final RecyclerView recyclerView;
    private final ConstraintLayout rootView;
    private RecyclerListBinding3(ConstraintLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    /**
     * With only one lookup there is no id tracking, and the error always names recyclerView.
     */
    public static RecyclerListBinding3 bind(View view) {
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerView);
        if (recyclerView != null) {
            // A root that is not a ConstraintLayout throws ClassCastException here.
            return new RecyclerListBinding3((ConstraintLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recyclerView)));
    }
    public static RecyclerListBinding3 inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching.
        return inflate(layoutInflater, null, false);
    }
    public static RecyclerListBinding3 inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.recycler_list3, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws NullPointerException after
        // inflation has already happened.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
