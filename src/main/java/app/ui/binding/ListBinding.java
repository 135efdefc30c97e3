/*
 * Wraps the list layout, whose root is itself a RecyclerView, so the binding's list and its root
 * are the same object. The one-argument inflate builds an unattached tree; the three-argument form
 * can attach it; both end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.sylavo.tfam.R;

public final class ListBinding implements ViewBinding {
    public final RecyclerView list;
    private final RecyclerView rootView;

    private ListBinding(RecyclerView rootView, RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override // ViewBinding
    public RecyclerView getRoot() {
        return this.rootView;
    }

    public static ListBinding inflate(LayoutInflater inflater) {
        // A null parent with false inflates the layout without parent layout params and leaves it
        // unattached.
        return inflate(inflater, null, false);
    }

    public static ListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // No child lookup is needed because the root is the list. A root of another type fails
        // here with ClassCastException.
        RecyclerView list = (RecyclerView) rootView;
        return new ListBinding(list, list);
    }
}
