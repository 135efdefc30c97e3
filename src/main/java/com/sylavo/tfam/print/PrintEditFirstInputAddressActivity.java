/*
 * Runs the address form as one numbered step of a sequential first-address flow, with the step
 * number and a free-address limit taken from the intent. onCreate reads both after the base setup
 * and titles the action bar with the step. On step 2 it schedules a tips popup once, after a short
 * delay, and records that it was shown. While the step is below the limit it swaps in a different
 * success message. On step 2 it logs extra analytics, and back handling is replaced by a
 * non-cancelable exit dialog. Its own CompositeDisposable holds the tips timer and is disposed
 * before the base teardown.
 */
package com.sylavo.tfam.print;

import app.network.CurrencyFormatter;
import app.network.AppPreferences;
import app.network.Analytics;
import tips.TipsHelper;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.R;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.observers.DisposableObserver;

public class PrintEditFirstInputAddressActivity extends PrintEditAddressActivity {

    /**
     * Delete is always hidden. On step 2 a bundle with group "2nd_address_registration" is
     * attached, which the base trackDoneEvent adds to its "t_done" event.
     */
    public static Intent createIntent(final Context context, int inputCount, final int freeAddressCountLimit) {
        Intent intent = new Intent(context, PrintEditFirstInputAddressActivity.class)
                .putExtra(KEY_INPUT_ADDRESS_SEQUENTIAL_COUNT, inputCount)
                .putExtra(KEY_FREE_ADDRESS_COUNT_LIMIT, freeAddressCountLimit)
                .putExtra("is_delete_button_enabled", false);

        if (inputCount == 2) {
            Bundle screenAdditionalEventParams = new Bundle();
            screenAdditionalEventParams.putString("t_event_group_id", "2nd_address_registration");
            intent.putExtra("screen_additional_event_params", screenAdditionalEventParams);
        }

        return intent;
    }

    private boolean isSecondAddressRegistration() {
        Intent intent = getIntent();
        // Checks the intent directly rather than inputCount, so the step-2 checks still work when
        // onCreate skipped reading the extras.
        return intent != null && intent.getIntExtra(KEY_INPUT_ADDRESS_SEQUENTIAL_COUNT, 0) == 2;
    }

    private static final String KEY_INPUT_ADDRESS_SEQUENTIAL_COUNT = "input_address_sequential_count";
    private static final String KEY_FREE_ADDRESS_COUNT_LIMIT = "free_address_count_limit";

    /**
     * Both stay 0 unless onCreate finds an action bar, and then the title, tips, message and
     * exit-count rules all see 0.
     */
    private int inputCount;
    private int freeAddressCountLimit;

    /**
     * Separate from the base class's private set, so onDestroy must dispose it here.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            Intent intent = getIntent();
            this.inputCount = intent.getIntExtra(KEY_INPUT_ADDRESS_SEQUENTIAL_COUNT, 0);
            this.freeAddressCountLimit = intent.getIntExtra(KEY_FREE_ADDRESS_COUNT_LIMIT, 0);

            // A count of 0 means no step was given, and the title chosen by the base class stays.
            if (this.inputCount > 0) {
                String title = getString(R.string.app_address_input_step, CurrencyFormatter.formatNumber(this.inputCount));
                getSupportActionBar().setTitle(title);

                // The preference is marked before scheduling, so the popup is tried at most once
                // across launches, even if the activity is destroyed before the timer fires.
                if (this.inputCount == 2 && !AppPreferences.TrialPopupPreferences.isTrialPopupShown(this)) {
                    AppPreferences.TrialPopupPreferences.markTrialPopupShown(this);

                    showTipsAfterDelay();
                }
            }
        }
    }

    private void showTipsAfterDelay() {
        // The timer is kept in disposables so that onDestroy cancels it before tips appear on a
        // finished screen.
        disposables.add(Observable.timer(350, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(@NonNull Long aLong) {
                        TipsHelper.show(PrintEditFirstInputAddressActivity.this);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    protected int getSuccessMessageRes() {
        // For example, with a limit of 3, step 2 gives 2 < 3 and the free-count-left message,
        // while step 3 falls back to the base message.
        if (inputCount < freeAddressCountLimit) {
            return R.string.message_success_address_saved_and_free_count_left;
        }

        return super.getSuccessMessageRes();
    }

    @Override
    protected void trackDoneEvent() {
        // The base event is logged first; on step 2 a second "t_done" event follows with the
        // activity attached.
        super.trackDoneEvent();

        // Additional logging for second address registration
        if (isSecondAddressRegistration()) {
            Analytics.logEvent(this,
                    "t_done",
                    new Analytics.EventBuilder(this).setActivity(this).setEventGroupId("2nd_address_registration").build());
        }
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * The exit dialog is shown instead of the base back handling. It cannot be dismissed by back or
     * an outside touch, so only the exit button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // Additional logging for second address registration
        if (isSecondAddressRegistration()) {
            Analytics.logEvent(this,
                    "t_cancel",
                    new Analytics.EventBuilder(this).setActivity(this).setEventGroupId("2nd_address_registration").build());
        }

        // For example, a limit of 3 at step 2 gives 3 - (2 - 1) = 2, which goes into the dialog
        // title.
        int freeAddressCountLeft = this.freeAddressCountLimit - (this.inputCount - 1);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_exit_address_input_title, freeAddressCountLeft))
                .setMessage(R.string.dialog_exit_address_input_message)
                .setPositiveButton(R.string.dialog_exit_address_input_do_continue, null)
                .setNegativeButton(R.string.dialog_exit_address_input_do_exit, this::onExitConfirmed)
                .setCancelable(false)
                .show();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow opens the same exit dialog as the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
