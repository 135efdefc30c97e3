/*
 * Lets the user answer a pending family invitation from a partner. onCreate loads the invitation
 * and shows the partner's email, or closes with a notice when there is none or it is in state 2.
 * The accept and reject buttons call their endpoints and finish on success. Each request shows a
 * LoadingDialog, runs on the io scheduler, reports on the main thread, and is kept in one
 * CompositeDisposable so onDestroy can cancel all of them. A failed request shows an error dialog,
 * and onDialogClosed finishes the activity.
 */
package com.sylavo.tfam.setting;

import app.network.ApiClientProvider;
import app.calendar.ui.LoadingDialog;
import app.cloud.FamilyManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.sylavo.tfam.CommonDialogFragment;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.MeAccept;
import com.sylavo.tfam.api.structure.Result;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.UnknownHostException;

public class PartnerAcceptanceActivity extends AppCompatActivity implements CommonDialogFragment.OnDialogActionListener {

    /**
     * Holds every request started here, including repeated accept or reject taps, so none outlives
     * the activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Finishes when the error dialog closes, whichever of the three requests failed.
     */
    @Override
    public void onDialogClosed(String command) {
        finish();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, PartnerAcceptanceActivity.class);
    }

    private void onAcceptClick(View v) {
        acceptFamily();
    }

    private void onRejectClick(View v) {
        rejectFamily();
    }

    private void acceptFamily() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Success is handled in onComplete rather than onNext, so the screen closes only after the
        // stream completes.
        disposables.add(ApiClientProvider.getApiService(this).acceptFamily().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(loadingDialog::dismiss)
                .subscribeWith(new DisposableObserver<Result>() {
                    @Override
                    public void onNext(Result result) {
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();

                        // Starts a family data prefetch before finishing; only acceptance does
                        // this, rejection does not.
                        FamilyManager.prefetch(PartnerAcceptanceActivity.this);
                        Toast.makeText(PartnerAcceptanceActivity.this, R.string.accept_inv_message, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        // An UnknownHostException gets the no-network text; any other failure gets
                        // the generic request-failed text.
                        int errorText = e instanceof UnknownHostException ? R.string.err_message_no_network : R.string.err_message_request_failed;
                        CommonDialogFragment
                                .newInstance(errorText)
                                .show(getSupportFragmentManager(), "errorDialog");
                    }
                }));
    }

    private void rejectFamily() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // Same shape as acceptFamily, with the decline message and no prefetch.
        disposables.add(ApiClientProvider.getApiService(this).rejectToAcceptFamily().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(loadingDialog::dismiss)
                .subscribeWith(new DisposableObserver<Result>() {
                    @Override
                    public void onNext(Result result) {
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        Toast.makeText(PartnerAcceptanceActivity.this, R.string.decline_inv_message, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        int errorText = e instanceof UnknownHostException ? R.string.err_message_no_network : R.string.err_message_request_failed;
                        CommonDialogFragment
                                .newInstance(errorText)
                                .show(getSupportFragmentManager(), "errorDialog");
                    }
                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_partner_acceptance);

        // A local variable is enough here, because the anonymous observer below captures it and
        // nothing else uses it.
        TextView nameView = findViewById(R.id.partner_id);

        findViewById(R.id.btn_accept).setOnClickListener(this::onAcceptClick);
        findViewById(R.id.btn_reject).setOnClickListener(this::onRejectClick);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // The invitation lookup starts at once and joins the same composite as later button taps.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        disposables.add(ApiClientProvider.getApiService(this).getMeFamilyAccept().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(loadingDialog::dismiss)
                .subscribeWith(new DisposableObserver<MeAccept>() {
                    @Override
                    public void onNext(MeAccept meAccept) {
                        loadingDialog.dismiss();
                        // No pending invitation, or one in state 2: tell the user and close.
                        if (meAccept.getFamilyAccept() == null) {
                            // setCancelable(false) leaves OK as the only way out, and OK finishes
                            // the activity.
                            new AlertDialog.Builder(PartnerAcceptanceActivity.this)
                                    .setCancelable(false)
                                    .setMessage(R.string.account_note)
                                    .setPositiveButton(android.R.string.ok, this::onAcknowledged)
                                    .show();
                        } else {
                            // The partner email is filled in even when the state is 2, behind the
                            // blocking dialog.
                            nameView.setText(meAccept.getFamilyAccept().getPartnerEmail());
                            if (meAccept.getFamilyAccept().getState() == 2) {
                                new AlertDialog.Builder(PartnerAcceptanceActivity.this)
                                        .setCancelable(false)
                                        .setMessage(R.string.acceptance_error_hint)
                                        .setPositiveButton(android.R.string.ok, this::onStateAcknowledged)
                                        .show();
                            }
                        }
                    }

                    // Both acknowledgement handlers only finish the activity.
                    private void onAcknowledged(DialogInterface dialog, int which) {
                        finish();
                    }

                    private void onStateAcknowledged(DialogInterface dialog, int which) {
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error dialog replaces the invitation view, and closing it finishes
                        // through onDialogClosed.
                        loadingDialog.dismiss();
                        int errorText = e instanceof UnknownHostException ? R.string.err_message_no_network : R.string.err_message_request_failed;
                        CommonDialogFragment
                                .newInstance(errorText)
                                .show(getSupportFragmentManager(), "errorDialog");
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Disposing the composite fires every doOnDispose and dismisses any loading dialog still
        // shown; the composite accepts no new disposables afterwards.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
