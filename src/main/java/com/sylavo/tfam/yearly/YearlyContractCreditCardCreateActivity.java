/*
 * Collects a card for the yearly contract and hands it to a view model to register. The activity
 * observes two values: the load state shows or hides a loading dialog, and the register result
 * either opens the home screen on its subscription page or shows a failure toast. The subscription
 * info arrives in the intent built by createIntent and is passed with the card data to the view
 * model.
 */
package com.sylavo.tfam.yearly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.calendar.ui.LoadingDialog;
import app.screens.PrintMenuItem;
import butterknife.ButterKnife;
import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.print.PrintSubscriptionInfo;
import com.sylavo.tfam.print.component.PrintCreditCardFormFragment;

/**
 * Card entry for the yearly contract: the card form, a submit button and the terms link (bound by
 * its ButterKnife binding). A registered card leads to the home print subscription page.
 */
public class YearlyContractCreditCardCreateActivity extends AppCompatActivity {

    /**
     * Extra key shared by createIntent and onSubmitButtonClicked; both must use the same string or
     * the info reads back as null.
     */
    private static final String KEY_SUBSCRIPTION_INFO = "subscription_info";

    private LoadingDialog progressDialog;
    private YearlyContractCreditCardCreateViewModel viewModel;

    public static Intent createIntent(Context context, PrintSubscriptionInfo info) {
        return new Intent(context, YearlyContractCreditCardCreateActivity.class).putExtra(KEY_SUBSCRIPTION_INFO, info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yearly_contract_credit_card_create);
        ButterKnife.bind(this);
        // Created before the observers below are registered, since both of them call show or
        // dismiss on it.
        progressDialog = new LoadingDialog(this);
        viewModel = new ViewModelProvider(this).get(YearlyContractCreditCardCreateViewModel.class);
        viewModel.getLoadState().observe(this, state -> {
            if (state == YearlyContractCreditCardCreateViewModel.LoadState.Loading) { progressDialog.show(); } else { progressDialog.dismiss(); }
        });
        viewModel.getRegisterResult().observe(this, registered -> {
            // Dismissed here as well as by the load-state observer, so the dialog closes even if a
            // result arrives while the state still reads Loading.
            progressDialog.dismiss();
            if (Boolean.TRUE.equals(registered)) {
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing home activity forward and finishes
                // the screens above it, so the card and plan screens leave the back stack; finish
                // then closes this one in case no home instance was below it.
                startActivity(HomeActivity.newInitialPageIntent(this, PrintMenuItem.SUBSCRIPTION.rank()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } else {
                // A false or null result keeps this screen open with its form, so the user can
                // correct the card and submit again.
                Toast.makeText(this, R.string.creditCardRegistrationFailed, Toast.LENGTH_SHORT).show();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving its activity's window.
        progressDialog.dismiss();
        super.onDestroy();
    }

    void onSubmitButtonClicked() {
        PrintCreditCardFormFragment form = (PrintCreditCardFormFragment) getSupportFragmentManager().findFragmentById(R.id.creditCardFormFragment);
        PrintSubscriptionInfo info = getIntent().getParcelableExtra(KEY_SUBSCRIPTION_INFO);
        // Nothing is sent when the form fragment is absent, the intent carries no info or
        // validation fails. Past this guard the expiry parts go through Integer.parseInt, index 1
        // first and index 0 second: parts "2027" and "5" send 5 then 2027, and a non-numeric part
        // throws NumberFormatException.
        if (form == null || info == null || !form.validate(true)) {
            return;
        }
        // The form keeps the expiry as year then month.
        viewModel.registerCreditCard(form.getNumber(), Integer.parseInt(form.getExpiryParts()[1]),
                Integer.parseInt(form.getExpiryParts()[0]), form.getCvc(), form.getName(), info);
    }

    void onTermOfUseLinkClicked() {
        // Opens the print terms in the app's web view screen; this screen stays on the back stack
        // beneath it.
        startActivity(WebViewActivity.Companion.createPrintTermsIntent(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation only closes this screen and returns to whatever opened it.
        finish();
        return true;
    }
}
