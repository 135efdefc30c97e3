/*
 * Collects a card number, expiry and CVC for a print subscription and registers them through
 * PrintSubscriptionCreditCardViewModel. The form is a fragment found by id; submitting validates
 * it and passes its values, along with the subscription info from the intent, to the view model.
 * The view model's load state drives the loading dialog, and its message LiveData decides the
 * outcome: a success message sends the user to the home subscription page, while any other message
 * is only shown as a toast. Leaving the screen, focusing a field and succeeding are each logged to
 * Analytics under the same event group.
 */
package com.sylavo.tfam.print;

import app.screens.PrintMenuItem;

import app.network.Analytics;

import app.error.ErrorMapper;

import app.calendar.ui.LoadingDialog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.print.component.PrintCreditCardFormFragment;

public class PrintSubscriptionCreditCardActivity extends AppCompatActivity
    implements PrintCreditCardFormFragment.FieldFocusListener
{
    private PrintSubscriptionCreditCardViewModel viewModel;

    private LoadingDialog progressDialog;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Reset in every onStart and sent as the group start time with the cancel and focus events.
     */
    private long startTime;

    private void onLoadStateChanged(PrintSubscriptionCreditCardViewModel.LoadState loadState) {

        if (loadState == null) {
            return;
        }

        // Loading shows the dialog and both end states dismiss it; a null state is skipped before
        // the switch.
        switch (loadState) {
            case Loading:
                progressDialog.show();
                break;
            case LoadSucceeded:
            case LoadFailed:
                progressDialog.dismiss();
                break;
        }
    }

    private void submitCard()
    {
        PrintCreditCardFormFragment fragment = getCardFormFragment();

        // validate(true) runs before any parsing, so an invalid form stops here and nothing is
        // sent to the view model.
        if (!fragment.validate(true)) {
            return;
        }

        PrintSubscriptionInfo info = getIntent().getParcelableExtra("subscription_info");

        // The expiry part at index 1 is parsed first and the one at index 0 second.
        // Integer.parseInt throws NumberFormatException on any non-numeric part.
        viewModel.registerCreditCard(
                fragment.getNumber(),
                Integer.parseInt(fragment.getExpiryParts()[1]),
                Integer.parseInt(fragment.getExpiryParts()[0]),
                fragment.getCvc(),
                "",
                info
        );
    }

    private void openHelp()
    {
        startActivity(WebViewActivity.Companion.createHelpIntent(this));
    }

    public static Intent createIntent(Context context, PrintSubscriptionInfo subscriptionInfo)
    {
        return new Intent(
                context,
                PrintSubscriptionCreditCardActivity.class
        ).putExtra("subscription_info", subscriptionInfo);
    }

    private PrintCreditCardFormFragment getCardFormFragment()
    {
        return (PrintCreditCardFormFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_card_form);
    }

    @Override
    public void onBackPressed() {
        // If the form has input, the user must confirm before leaving; Cancel keeps the screen
        // open and logs nothing. The toolbar's up button also comes here.
        if (getCardFormFragment().hasInput()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.message_payment_leave_alert)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> onLeaveConfirmed(dialog, which))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            trackCancel();
            super.onBackPressed();
        }
    }

    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        trackCancel();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_print_subscription_card);

        findViewById(R.id.button_submit).setOnClickListener(v -> onSubmitClicked(v));

        findViewById(R.id.button_help).setOnClickListener(v -> onHelpClicked(v));

        progressDialog = new LoadingDialog(this);

        // The provider scopes the view model to this activity, so it outlives configuration
        // changes. The LiveData observers follow the activity's lifecycle.
        viewModel = new ViewModelProvider(this).get(PrintSubscriptionCreditCardViewModel.class);

        viewModel.getErrorMessage().observe(this, errorMessage -> showMessage(errorMessage));

        viewModel.getLoadState().observe(this, state -> onLoadStateChanged(state));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onDestroy()
    {
        disposables.dispose();
        progressDialog.dismiss();
        super.onDestroy();
    }

    private void onSubmitClicked(View v)
    {
        submitCard();
    }

    private void onHelpClicked(View v)
    {
        openHelp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void trackCancel()
    {
        Analytics.logEvent(
                this,
                "t_cancel",
                new Analytics.EventBuilder(this)
                        .setEventGroupId("subscription_card_registration")
                        .setEventGroupStartedMicros(startTime)
                        .build()
        );
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Uses wall-clock milliseconds and restarts each time the screen becomes visible again.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onFieldFocused(String field)
    {
        Analytics.logEvent(
                this,
                "t_focus",
                new Analytics.EventBuilder(this)
                        .setActivity(this)
                        .setEventGroupId("subscription_card_registration")
                        .setEventName(field)
                        .setEventGroupStartedMicros(startTime)
                        .build()
        );
    }

    private void showMessage(String message) {

        // Null and empty messages are ignored. ErrorMapper.isSuccess decides whether the message
        // means the card was registered.
        if (!TextUtils.isEmpty(message)) {
            if (ErrorMapper.isSuccess(this, message)) {

                Analytics.logEvent(
                        this,
                        "t_done",
                        new Analytics.EventBuilder(this)
                                .setEventGroupId("subscription_card_registration")
                                .build()
                );

                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                // CLEAR_TOP returns to an existing home screen in the task and closes the screens
                // above it, including this one.
                startActivity(HomeActivity.newInitialPageIntent(this, PrintMenuItem.SUBSCRIPTION.rank())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
