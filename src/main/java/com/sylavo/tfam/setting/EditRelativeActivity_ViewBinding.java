/*
 * Connects an EditRelativeActivity layout to the activity. It assigns the name, birthday, email
 * and relation views to fields and sends the birthday, delete and confirm clicks to handler
 * methods. Each clickable view is found once, cast for its field when it has one, and given a
 * debouncing listener; the view itself is kept here so that unbind can remove that listener.
 * unbind nulls every field it assigned, detaches the three listeners and throws
 * IllegalStateException if the bindings are already cleared.
 */
package com.sylavo.tfam.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.R;

public class EditRelativeActivity_ViewBinding implements Unbinder {

    private EditRelativeActivity target;

    /**
     * The three ClickView fields are kept only so unbind can remove the listeners they carry.
     */
    private View birthdayClickView;

    private View deleteClickView;

    private View confirmClickView;

    public EditRelativeActivity_ViewBinding(final EditRelativeActivity target, View source) {
        this.target = target;

        View view;
        target.lastNameLayout = Utils.findRequiredViewAsType(source, R.id.last_name_layout, "field 'lastNameLayout'", TextInputLayout.class);
        target.firstNameLayout = Utils.findRequiredViewAsType(source, R.id.first_name_layout, "field 'firstNameLayout'", TextInputLayout.class);
        // birthDayLayout, with a capital D, holds the wrapper at birthday_layout; birthdayView
        // below holds the inner field at birthday.
        target.birthDayLayout = Utils.findRequiredViewAsType(source, R.id.birthday_layout, "field 'birthDayLayout'", TextInputLayout.class);
        target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", TextInputLayout.class);
        target.lastNameView = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastNameView'", EditText.class);
        target.firstNameView = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstNameView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.birthday, "field 'birthdayView' and method 'onBirthdaySelected'");
        // The birthday view must be an EditText, and its clicks go to onBirthdaySelected.
        target.birthdayView = Utils.castView(view, R.id.birthday, "field 'birthdayView'", EditText.class);
        birthdayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBirthdaySelected();
            }
        });
        target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", EditText.class);
        // The delete control is cast as a TextView, so any TextView subclass at this id passes the
        // cast.
        view = Utils.findRequiredView(source, R.id.delete_button, "field 'deleteButton' and method 'onDeleteButtonClicked'");
        target.deleteButton = Utils.castView(view, R.id.delete_button, "field 'deleteButton'", TextView.class);
        deleteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDeleteButtonClicked();
            }
        });
        target.relationTitleView = Utils.findRequiredViewAsType(source, R.id.relation_title, "field 'relationTitleView'", TextView.class);
        // relationSelector must be a Spinner; only the field is bound, and no item listener is set
        // here.
        target.relationSelector = Utils.findRequiredViewAsType(source, R.id.relation_selector, "field 'relationSelector'", Spinner.class);
        // The confirm button gets a click route but no activity field.
        view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onConfirmButtonClicked'");
        confirmClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirmButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EditRelativeActivity target = this.target;
        // The first unbind sets target to null, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lastNameLayout = null;
        target.firstNameLayout = null;
        target.birthDayLayout = null;
        target.emailLayout = null;
        target.lastNameView = null;
        target.firstNameView = null;
        target.birthdayView = null;
        target.emailView = null;
        target.deleteButton = null;
        target.relationTitleView = null;
        target.relationSelector = null;

        // The listeners reference target. Removing them after the fields are nulled means no view
        // that is still referenced keeps the activity reachable.
        birthdayClickView.setOnClickListener(null);
        birthdayClickView = null;
        deleteClickView.setOnClickListener(null);
        deleteClickView = null;
        confirmClickView.setOnClickListener(null);
        confirmClickView = null;
    }
}
