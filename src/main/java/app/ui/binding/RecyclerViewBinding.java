/*
 * Wraps the recycler_view layout, whose root is itself a RecyclerView, so list and the root are
 * one object. The one-argument inflate gives an unattached tree; the three-argument form can
 * attach it to parent; both finish in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.sylavo.tfam.R;

public final class RecyclerViewBinding implements ViewBinding {
    public final RecyclerView list;
    private final RecyclerView rootView;

    private RecyclerViewBinding(RecyclerView rootView, RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override // ViewBinding
    public RecyclerView getRoot() {
        return this.rootView;
    }

    public static RecyclerViewBinding inflate(LayoutInflater inflater) {
        // A null parent with false inflates the layout without parent layout params and without
        // attaching it.
        return inflate(inflater, null, false);
    }

    public static RecyclerViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.recycler_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerViewBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The root is the list, so no lookup by id is made. A root of another type fails here with
        // ClassCastException, and a null one has already been rejected above.
        RecyclerView list = (RecyclerView) rootView;
        return new RecyclerViewBinding(list, list);
    }
}
