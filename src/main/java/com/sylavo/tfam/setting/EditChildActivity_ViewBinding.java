/*
 * Connects an EditChildActivity layout to the activity. It assigns the name, nickname, birthday,
 * gender and photo views to fields and sends five kinds of click to handler methods. The
 * constructor looks up each view by id under source. Each clickable view is found once, cast for
 * its field where it has one, and given a debouncing listener. The five clickable views are kept
 * here too, so that unbind, which runs only once, can remove their listeners after it nulls the
 * activity's fields.
 */
package com.sylavo.tfam.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.R;

public class EditChildActivity_ViewBinding implements Unbinder {

    private EditChildActivity target;

    /**
     * Each ClickView field holds a view that got a listener. For birthday, delete and photo it is
     * the same view the activity holds in a field; clear and confirm have no activity field.
     */
    private View birthdayClickView;

    private View deleteClickView;

    private View photoClickView;

    private View clearClickView;

    private View confirmClickView;

    /**
     * Every lookup is required, so a layout without any one of these ids makes the constructor
     * throw before the later views are bound.
     */
    public EditChildActivity_ViewBinding(final EditChildActivity target, View source) {
        this.target = target;

        View view;
        target.lastNameLayout = Utils.findRequiredViewAsType(source, R.id.last_name_layout, "field 'lastNameLayout'", TextInputLayout.class);
        target.firstNameLayout = Utils.findRequiredViewAsType(source, R.id.first_name_layout, "field 'firstNameLayout'", TextInputLayout.class);
        target.nicknameLayout = Utils.findRequiredViewAsType(source, R.id.nickname_layout, "field 'nicknameLayout'", TextInputLayout.class);
        target.lastNameView = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastNameView'", EditText.class);
        target.firstNameView = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstNameView'", EditText.class);
        target.birthdayLayout = Utils.findRequiredViewAsType(source, R.id.birthday_layout, "field 'birthdayLayout'", TextInputLayout.class);
        // castView only needs the birthday view to be a TextView, and clicks on it go to
        // onBirthdaySelected.
        view = Utils.findRequiredView(source, R.id.birthday, "field 'birthdayView' and method 'onBirthdaySelected'");
        target.birthdayView = Utils.castView(view, R.id.birthday, "field 'birthdayView'", TextView.class);
        birthdayClickView = view;
        // The debouncing listener keeps a quick second tap from calling the handler again before
        // the first click has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBirthdaySelected();
            }
        });
        target.nickNameView = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickNameView'", EditText.class);
        // The delete control is cast as a TextView, not a Button, so any TextView subclass at this
        // id passes the cast.
        view = Utils.findRequiredView(source, R.id.delete_button, "field 'deleteButton' and method 'onDeleteButtonClicked'");
        target.deleteButton = Utils.castView(view, R.id.delete_button, "field 'deleteButton'", TextView.class);
        deleteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDeleteButtonClicked();
            }
        });
        target.genderTitleView = Utils.findRequiredViewAsType(source, R.id.gender_title, "field 'genderTitleView'", TextView.class);
        // genderSelector must be a Spinner; only the field is bound, and no item listener is set
        // here.
        target.genderSelector = Utils.findRequiredViewAsType(source, R.id.gender_selector, "field 'genderSelector'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.photo, "field 'photoView' and method 'onPhotoClicked'");
        target.photoView = Utils.castView(view, R.id.photo, "field 'photoView'", ImageView.class);
        photoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPhotoClicked();
            }
        });
        // The clear and confirm buttons get click routing only, with no activity field.
        view = Utils.findRequiredView(source, R.id.clear_button, "method 'onClickClearButton'");
        clearClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickClearButton();
            }
        });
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
        EditChildActivity target = this.target;
        // The first call sets target to null, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lastNameLayout = null;
        target.firstNameLayout = null;
        target.nicknameLayout = null;
        target.lastNameView = null;
        target.firstNameView = null;
        target.birthdayLayout = null;
        target.birthdayView = null;
        target.nickNameView = null;
        target.deleteButton = null;
        target.genderTitleView = null;
        target.genderSelector = null;
        target.photoView = null;

        // The listeners reference target, so they are removed from the views after the fields are
        // nulled. A view that outlives the activity then no longer keeps it reachable.
        birthdayClickView.setOnClickListener(null);
        birthdayClickView = null;
        deleteClickView.setOnClickListener(null);
        deleteClickView = null;
        photoClickView.setOnClickListener(null);
        photoClickView = null;
        clearClickView.setOnClickListener(null);
        clearClickView = null;
        confirmClickView.setOnClickListener(null);
        confirmClickView = null;
    }
}
