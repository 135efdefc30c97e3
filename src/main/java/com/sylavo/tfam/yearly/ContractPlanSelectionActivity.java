package com.sylavo.tfam.yearly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import com.sylavo.tfam.R;
import com.sylavo.tfam.print.PrintSubscriptionInfo;
import com.sylavo.tfam.print.PrintSubscriptionPaymentSelectorActivity;
import com.sylavo.tfam.view.SelectablePlanView;

/**
 * Lets a user with the yearly contract on offer pick the yearly or the monthly plan (fields and the
 * next button bound by its ButterKnife binding), then opens that plan's payment screen.
 */
public class ContractPlanSelectionActivity extends AppCompatActivity {

    private static final String KEY_SUBSCRIPTION_INFO = "subscription_info";

    SelectablePlanView yearlyPlanSelection;
    SelectablePlanView monthlyPlanSelection;

    public static Intent createIntent(Context context, PrintSubscriptionInfo info) {
        return new Intent(context, ContractPlanSelectionActivity.class).putExtra(KEY_SUBSCRIPTION_INFO, info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_plan_selection);
        ButterKnife.bind(this);
        yearlyPlanSelection.setChecked(true);
        yearlyPlanSelection.setOnClickListener(v -> select(true));
        monthlyPlanSelection.setOnClickListener(v -> select(false));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void select(boolean yearly) {
        yearlyPlanSelection.setChecked(yearly);
        monthlyPlanSelection.setChecked(!yearly);
    }

    void onClick() {
        PrintSubscriptionInfo info = getIntent().getParcelableExtra(KEY_SUBSCRIPTION_INFO);
        if (yearlyPlanSelection.isChecked()) {
            startActivity(YearlyContractSubscriptionPaymentActivity.createIntent(this, info));
        } else {
            // The selector reads the current payment itself; 0 is its own default for both.
            startActivity(PrintSubscriptionPaymentSelectorActivity.createIntentWithInfo(this, info, 0, 0));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
