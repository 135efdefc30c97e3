/*
 * Shows a partner's name and email and lets the user remove the partner after a confirmation
 * dialog. The partner arrives as a parcelable User under the extra key partner, which createIntent
 * sets and onCreate reads. Confirming starts a purge call on the I/O scheduler behind a loading
 * dialog, and the outcome appears in a CommonDialogFragment. That fragment's tag, confirmDialog or
 * errorDialog, tells onDialogClosed whether to clear the cached family data and return home or
 * just finish. The single subscription is disposed in onDestroy, and disposal also dismisses the
 * loading dialog.
 */
package com.sylavo.tfam.setting;

import app.network.ApiClientProvider;
import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.cloud.FamilyManager;

import app.calendar.ui.LoadingDialog;

import com.sylavo.tfam.CommonDialogFragment;
import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Result;
import com.sylavo.tfam.api.structure.User;

import java.net.UnknownHostException;

public class PartnerReleaseActivity extends AppCompatActivity implements CommonDialogFragment.OnDialogActionListener {
    /**
     * Starts as an empty disposable so onDestroy can dispose it even when no purge was started;
     * each purge replaces it.
     */
    private Disposable disposables = Disposable.empty();
    TextView nameView;
    TextView emailView;

    private void onPurgeConfirmed(DialogInterface dialog, int which) {
        purgePartnerAccount();
    }

    private void onPurgeClicked(View view) {
        showPurgeConfirmation();
    }
    private void purgePartnerAccount() {
        LoadingDialog progressDialog = new LoadingDialog(this);
        progressDialog.show();
        // Dismissing on dispose covers an activity destroyed mid-request, when neither onNext nor
        // onError will run.
        disposables = ApiClientProvider.getApiService(this)
                .purgePartner().toObservable()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnDispose(progressDialog::dismiss)
                .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Result>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Result result) {
                        progressDialog.dismiss();
                        // Reports success to the starting activity; the confirmDialog tag later
                        // triggers the clean-up in onDialogClosed.
                        setResult(RESULT_OK);
                        CommonDialogFragment.newInstance(R.string.complete_purge_partner)
                                .show(getSupportFragmentManager(), "confirmDialog");

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        // An UnknownHostException, raised when the host name cannot be resolved,
                        // gets the network error text; any other failure gets the generic purge
                        // failure text.
                        CommonDialogFragment.newInstance(e instanceof UnknownHostException ?
                                        R.string.network_error_text : R.string.faile_purge_partner)
                                .show(getSupportFragmentManager(), "errorDialog");
                    }
                });
    }

    private void showPurgeConfirmation() {
        new AlertDialog.Builder(this).setMessage(R.string.partner_warning_message)
                .setPositiveButton(R.string.special_title_yes, this::onPurgeConfirmed)
                .setNegativeButton(R.string.default_button_name, null)
                .show();
    }

    /**
     * Picks one of three formats according to which name parts are empty, and TextUtils.isEmpty
     * treats null as empty. Example: first Ann and last Lee give partner_name_fmt with Lee then
     * Ann; first null and last Lee give the single-name format with Lee; both empty give the
     * wildcard label.
     */
    private String buildDisplayName(String firstName, String lastName) {
        boolean firstEmpty = TextUtils.isEmpty(firstName);
        boolean lastEmpty = TextUtils.isEmpty(lastName);
        if (!firstEmpty && !lastEmpty) {
            return getString(R.string.partner_name_fmt, lastName, firstName);
        } else if (firstEmpty && lastEmpty) {
            return getString(R.string.audit_log_wildcard_name);
        } else {
            return getString(R.string.family_manager_mode_label_fmt_family_name, firstEmpty ? lastName : firstName);
        }
    }

    private void setEmailText(String emailStr) {
        emailView.setText(emailStr);
    }

    private void setNameText(String nameStr) {
        nameView.setText(nameStr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partner_release_actvity);
        nameView = findViewById(R.id.partner_name);
        emailView = findViewById(R.id.partner_email);
        Button button = findViewById(R.id.partner_confirm);
        button.setOnClickListener(this::onPurgeClicked);
        // Needs the partner extra set by createIntent; the name and email shown below are read
        // from it.
        User parnterUser = getIntent().getParcelableExtra("partner");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setNameText(buildDisplayName(parnterUser.getFirstName(), parnterUser.getLastName()));
        setEmailText(parnterUser.getEmail());
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDialogClosed(String tag) {
        switch (tag) {
            case "errorDialog":
                finish();
                break;
            case "confirmDialog":
                // Clears the cached family state after the purge, then opens home with CLEAR_TOP.
                // If a home instance already exists, the activities stacked above it, this one
                // included, are removed from the task.
                FamilyManager.getInstance().clear();
                Intent intent = HomeActivity.newIntent(this);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    public static Intent createIntent(Context context, User user) {
        Intent intent = new Intent(context, PartnerReleaseActivity.class);
        intent.putExtra("partner", user);
        return intent;
    }
}
