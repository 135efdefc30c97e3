/*
 * Binds the linear_icon layout: a LinearLayout root holding two TextViews and an ImageView, all
 * required. inflate creates the tree unattached, adds it to parent only on request, and passes it
 * to bind. bind looks the views up in the order avatarName, loginTimeOrAge, outline and throws
 * with the resource name of the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class LinearIconBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Filled from the view whose ID is avatarName.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Filled from the view whose ID is loginTimeOrAge.
     */
    @NonNull
    public final TextView subtitleText;

    /**
     * Filled from outline, which must be an ImageView or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final ImageView iconImage;

    private LinearIconBinding(@NonNull LinearLayout root,
                              @NonNull TextView titleText,
                              @NonNull TextView subtitleText,
                              @NonNull ImageView iconImage) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinearIconBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // attachToRoot is false so the layout root is returned for bind to cast. parent must be
        // non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.linear_icon, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LinearIconBinding bind(@NonNull View rootView) {
        // The first required child that is missing is reported by its resource name.
        int id;
        // If avatarName is found but loginTimeOrAge is not, id is R.id.loginTimeOrAge at the
        // break, and outline is never searched.
        missingId:
        {
            id = R.id.avatarName;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.loginTimeOrAge;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.outline;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new LinearIconBinding((LinearLayout) rootView, titleText, subtitleText,
                    iconImage);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
