/*
 * Shows the price of a yearly print subscription and leads the user on to entering a credit card.
 * The subscription info must arrive as an intent extra, which createIntent adds; without it the
 * activity closes at once. The price is requested for the info's limit count and bound into the
 * count label and detail view. The credit card button logs a click and forwards the same info to
 * the card-creation screen, while the terms and privacy links open web pages.
 */
package com.sylavo.tfam.yearly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.network.Analytics;
import app.network.ApiClientProvider;

import com.sylavo.tfam.R;
import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.api.structure.PrintYearlyContractPrice;
import com.sylavo.tfam.print.PrintSubscriptionInfo;
import com.sylavo.tfam.view.PrintYearlyPaymentDetailView;

public class YearlyContractSubscriptionPaymentActivity extends AppCompatActivity {

  /**
   * The extra is written by createIntent and read twice: in onCreate and again in
   * openCreditCardCreate.
   */
  private static final String KEY_SUBSCRIPTION_INFO = "subscription_info";

  private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_yearly_contract_subscription_payment);

    final TextView addressCountText = findViewById(R.id.count_text);
    final PrintYearlyPaymentDetailView detailView = findViewById(R.id.payment_detail_view);
    final Button creditCardButton = findViewById(R.id.creditcard_button);
    creditCardButton.setOnClickListener(view -> onCreditCardClicked(view));
    final TextView termsText = findViewById(R.id.terms_text);
    termsText.setOnClickListener(view -> onTermsClicked(view));
    final TextView privacyText = findViewById(R.id.privacy_text);
    privacyText.setOnClickListener(view -> onPrivacyClicked(view));

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    final PrintSubscriptionInfo info = getIntent().getParcelableExtra(KEY_SUBSCRIPTION_INFO);
    // Finishing before the request is made means no price load is started without subscription
    // info.
    if (info == null) {
      finish();
      return;
    }

    // Loads the price for the info's limit count on the io scheduler and binds the address count
    // and detail view on the main thread.
    disposables.add(ApiClientProvider.getApiService(this).getPrintYearlyContractPrice(info.getLimitCount()).toObservable()
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<PrintYearlyContractPrice>() {
          @Override
          public void onNext(PrintYearlyContractPrice price) {
            String countStr = getString(R.string.label_subscription_address_count, price.getAddressCount());
            addressCountText.setText(countStr);
            detailView.bindDetails(price);
          }

          @Override
          public void onComplete() {
          }

          // Failures are only logged, so the count label and detail view keep their layout
          // defaults.
          @Override
          public void onError(Throwable t) {
            t.printStackTrace();
          }
        }));

  }

  @Override
  protected void onDestroy() {
    // The request is disposed only here, so a load still running while the activity is stopped can
    // still bind its views.
    disposables.dispose();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void onCreditCardClicked(View view) {
    openCreditCardCreate();
  }

  private void onTermsClicked(View view) {
    openTerms();
  }

  private void onPrivacyClicked(View view) {
    openPrivacy();
  }

  private void openCreditCardCreate() {
    // Logs a "t_click" event named "creditcard_button" before launching, then passes the unchanged
    // subscription info extra on to the creation screen.
    trackClick("creditcard_button");
    startActivity(YearlyContractCreditCardCreateActivity.createIntent(this, getIntent().getParcelableExtra(KEY_SUBSCRIPTION_INFO)));
  }

  private void openTerms() {
    startActivity(WebViewActivity.Companion.createTermsIntent(this));
  }

  private void openPrivacy() {
    startActivity(WebViewActivity.Companion.createPrivacyPolicyIntent(this));
  }

  private void trackClick(String target) {
    Analytics.logEvent(this, "t_click", new Analytics.EventBuilder(this).setActivity(this).setEventName(target).build());
  }

  @NonNull
  public static Intent createIntent(@NonNull Context context, @NonNull PrintSubscriptionInfo info) {
    return new Intent(context, YearlyContractSubscriptionPaymentActivity.class)
        .putExtra(KEY_SUBSCRIPTION_INFO, info);
  }
}
