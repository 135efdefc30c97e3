/*
 * Binds the linear_message layout, a LinearLayout root with one required TextView whose ID is
 * year, exposed as messageText. inflate creates the tree unattached, adds it to parent on request,
 * and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class LinearMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView messageText;

    private LinearMessageBinding(@NonNull LinearLayout root,
                                 @NonNull TextView messageText) {
        this.root = root;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinearMessageBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // parent only supplies layout parameters here; with attachToParent true it must be
        // non-null, because addView is called on it.
        View view = inflater.inflate(R.layout.linear_message, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LinearMessageBinding bind(@NonNull View rootView) {
        // id records the lookup in progress so the message after the block can name it. With a
        // single lookup it is always R.id.year when the throw is reached.
        int id;
        missingId:
        {
            id = R.id.year;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new LinearMessageBinding((LinearLayout) rootView, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
