/*
 * Typed holder for the notification appeal layout: inflate builds it unattached, and bind finds
 * the image and the button by id, wrapping them with the root or throwing with the first id not
 * found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

/**
 * Holds the views of R.layout.notification_appeal: the appeal image and the continue button.
 */
public final class NotificationAppealBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Named icon here but looked up under the id image in bind; renaming either side means the
     * lookup must be changed to match.
     */
    public final ImageView icon;
    public final Button button;

    private NotificationAppealBinding(LinearLayout rootView, ImageView icon, Button button) {
        this.rootView = rootView;
        this.icon = icon;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NotificationAppealBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NotificationAppealBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand; attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.notification_appeal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NotificationAppealBinding bind(View rootView) {
        int id;
        missingId: {
            // The image is checked before the button, so if both are missing the message names the
            // image id.
            id = R.id.image;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) break missingId;
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) break missingId;
            // The layout's root must be a LinearLayout or this cast throws ClassCastException.
            return new NotificationAppealBinding((LinearLayout) rootView, icon, button);
        }
        // Reached only from a break; the message gives the full resource name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
