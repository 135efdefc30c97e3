/*
 * Wraps the button_recycler2 layout, a NestedScrollView holding two AppCompatButtons and a
 * RecyclerView, and exposes them as fields. inflate produces the view tree and hands its root to
 * bind, which finds each child by ID. If a child is absent, bind throws before any binding object
 * exists, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class ButtonRecyclerBinding2 implements ViewBinding {
    @NonNull
    private final NestedScrollView root;

    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final AppCompatButton secondButton;

    private ButtonRecyclerBinding2(@NonNull NestedScrollView root, @NonNull AppCompatButton firstButton, @NonNull RecyclerView list, @NonNull AppCompatButton secondButton) {
        this.root = root;
        this.firstButton = firstButton;
        this.list = list;
        this.secondButton = secondButton;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    /**
     * Fields map to IDs as follows: firstButton to addAddressButton, list to addressList and
     * secondButton to editAddressButton. Searches run in that order, and the first ID not found is
     * the one named in the exception.
     */
    @NonNull
    public static ButtonRecyclerBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.addAddressButton;
            AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.addressList;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.editAddressButton;
            AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            // The cast requires the layout root to be a NestedScrollView. findChildViewById
            // searches only below rootView, so the root itself cannot satisfy any of the three
            // lookups.
            return new ButtonRecyclerBinding2((NestedScrollView) rootView, firstButton, list, secondButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * With no parent, the inflated root gets no layout params from a container, and nothing is
     * attached.
     */
    @NonNull
    public static ButtonRecyclerBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true calls addView on parent, so parent must then be non-null. Inflating with
     * false and adding afterwards keeps the returned view as the layout root instead of the
     * container.
     */
    @NonNull
    public static ButtonRecyclerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.button_recycler2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
