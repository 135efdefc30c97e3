package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.R;

/**
 * Holds the views of R.layout.child_form: one child's nickname and birthday form in the children registration.
 */
public final class ChildFormBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView titleText;
    public final TextInputLayout nicknameLayout;
    public final EditText nicknameEdit;
    public final TextInputLayout birthdayLayout;
    public final EditText birthdayEdit;
    public final ImageButton clearBirthdayButton;
    public final LinearLayout removeButton;
    public final ImageView removeIcon;
    public final TextView removeLabel;

    private ChildFormBinding(LinearLayout rootView, TextView titleText, TextInputLayout nicknameLayout, EditText nicknameEdit, TextInputLayout birthdayLayout, EditText birthdayEdit, ImageButton clearBirthdayButton, LinearLayout removeButton, ImageView removeIcon, TextView removeLabel) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.nicknameLayout = nicknameLayout;
        this.nicknameEdit = nicknameEdit;
        this.birthdayLayout = birthdayLayout;
        this.birthdayEdit = birthdayEdit;
        this.clearBirthdayButton = clearBirthdayButton;
        this.removeButton = removeButton;
        this.removeIcon = removeIcon;
        this.removeLabel = removeLabel;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ChildFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChildFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.child_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChildFormBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.child_form_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;
            id = R.id.nickname_layout;
            TextInputLayout nicknameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nicknameLayout == null) break missingId;
            id = R.id.nickname_edit;
            EditText nicknameEdit = ViewBindings.findChildViewById(rootView, id);
            if (nicknameEdit == null) break missingId;
            id = R.id.birthday_layout;
            TextInputLayout birthdayLayout = ViewBindings.findChildViewById(rootView, id);
            if (birthdayLayout == null) break missingId;
            id = R.id.birthday_edit;
            EditText birthdayEdit = ViewBindings.findChildViewById(rootView, id);
            if (birthdayEdit == null) break missingId;
            id = R.id.clear_birthday_button;
            ImageButton clearBirthdayButton = ViewBindings.findChildViewById(rootView, id);
            if (clearBirthdayButton == null) break missingId;
            id = R.id.remove_button;
            LinearLayout removeButton = ViewBindings.findChildViewById(rootView, id);
            if (removeButton == null) break missingId;
            id = R.id.remove_icon;
            ImageView removeIcon = ViewBindings.findChildViewById(rootView, id);
            if (removeIcon == null) break missingId;
            id = R.id.remove_label;
            TextView removeLabel = ViewBindings.findChildViewById(rootView, id);
            if (removeLabel == null) break missingId;
            return new ChildFormBinding((LinearLayout) rootView, titleText, nicknameLayout, nicknameEdit, birthdayLayout, birthdayEdit, clearBirthdayButton, removeButton, removeIcon, removeLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
