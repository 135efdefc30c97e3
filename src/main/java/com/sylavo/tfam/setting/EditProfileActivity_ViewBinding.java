/*
 * Connects an EditProfileActivity layout to the activity. It assigns the name, nickname, birthday,
 * photo, gender and nation views to fields and sends four kinds of click to handler methods. The
 * constructor finds each view by id under source and casts it for its field. For clickable views
 * it also sets a debouncing listener that calls back into target. The four clickable views are
 * kept so that unbind can later null the activity's fields, detach those listeners and mark the
 * binding cleared.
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

public class EditProfileActivity_ViewBinding implements Unbinder {

    private EditProfileActivity target;

    /**
     * The ClickView fields exist only for unbind; they hold the views whose listeners it must
     * remove.
     */
    private View birthdayClickView;

    private View photoClickView;

    private View clearClickView;

    private View confirmClickView;

    /**
     * Each lookup throws if its id is missing or the view has the wrong type, and the quoted text
     * names the field or method in that error.
     */
    public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
        this.target = target;

        View view;
        target.lastNameLayout = Utils.findRequiredViewAsType(source, R.id.last_name_layout, "field 'lastNameLayout'", TextInputLayout.class);
        target.firstNameLayout = Utils.findRequiredViewAsType(source, R.id.first_name_layout, "field 'firstNameLayout'", TextInputLayout.class);
        target.nicknameLayout = Utils.findRequiredViewAsType(source, R.id.nickname_layout, "field 'nicknameLayout'", TextInputLayout.class);
        target.nickNameView = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickNameView'", EditText.class);
        target.lastNameView = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastNameView'", EditText.class);
        target.firstNameView = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstNameView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.birthday, "field 'birthdayView' and method 'onBirthdaySelected'");
        // Unlike the child form, this birthday view must be an EditText. A plain TextView at this
        // id makes castView throw before any listener is set.
        target.birthdayView = Utils.castView(view, R.id.birthday, "field 'birthdayView'", EditText.class);
        birthdayClickView = view;
        // Debounced like the other click routes, so a fast repeat tap reaches onBirthdaySelected
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBirthdaySelected();
            }
        });
        view = Utils.findRequiredView(source, R.id.photo, "field 'photoView' and method 'onPhotoClicked'");
        target.photoView = Utils.castView(view, R.id.photo, "field 'photoView'", ImageView.class);
        photoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPhotoClicked();
            }
        });
        target.genderTitle = Utils.findRequiredViewAsType(source, R.id.gender_title, "field 'genderTitle'", TextView.class);
        target.genderSelector = Utils.findRequiredViewAsType(source, R.id.gender_selector, "field 'genderSelector'", Spinner.class);
        // Gender and nation are both plain Spinner fields with no listeners bound here.
        target.nationSelector = Utils.findRequiredViewAsType(source, R.id.nation_selector, "field 'nationSelector'", Spinner.class);
        // The clear button has no activity field, so clearClickView is the only reference to it.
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
        EditProfileActivity target = this.target;
        // A null target means an earlier unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lastNameLayout = null;
        target.firstNameLayout = null;
        target.nicknameLayout = null;
        target.nickNameView = null;
        target.lastNameView = null;
        target.firstNameView = null;
        target.birthdayView = null;
        target.photoView = null;
        target.genderTitle = null;
        target.genderSelector = null;
        target.nationSelector = null;

        // Removing the listeners, which hold target, keeps a view that stays referenced from also
        // keeping the activity reachable.
        birthdayClickView.setOnClickListener(null);
        birthdayClickView = null;
        photoClickView.setOnClickListener(null);
        photoClickView = null;
        clearClickView.setOnClickListener(null);
        clearClickView = null;
        confirmClickView.setOnClickListener(null);
        confirmClickView = null;
    }
}
