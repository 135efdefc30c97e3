/*
 * Shows the user's yearly print contract and the credit card it is billed to, and reloads both
 * whenever the screen becomes visible. refreshData runs two parallel loads on the io scheduler:
 * one for the contract account, and one that merges today's print data with the payment info. It
 * pairs their results and binds them on the main thread. A successful return from the card editor
 * reloads the data, and any load failure shows a dialog whose OK button closes the activity.
 */
package com.sylavo.tfam.yearly;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import app.network.ApiClientProvider;
import dates.DateParser;

import com.sylavo.tfam.R;
import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.api.structure.GlobalPrintPriceInfo;
import com.sylavo.tfam.api.structure.PaymentCustomer;
import com.sylavo.tfam.api.structure.PaymentInfo;
import com.sylavo.tfam.api.structure.PrintAdditionalInformation;
import com.sylavo.tfam.api.structure.PrintDiscountCoupons;
import com.sylavo.tfam.api.structure.PrintPaymentInfo;
import com.sylavo.tfam.api.structure.PrintV3;
import com.sylavo.tfam.api.structure.PrintYearlyContractAccount;
import com.sylavo.tfam.view.CreditCardInfoView;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

import io.reactivex.rxjava3.core.Observable;

import java.net.UnknownHostException;
import java.util.List;

public class YearlyContractPrintAccountActivity extends AppCompatActivity {

  /**
   * Ties the card-editor launch in openCreditCardEdit to the result check in onActivityResult.
   */
  private static final int REQUEST_CODE_CREDIT_CARD = 220;

  /**
   * Holds the refreshData subscription. onStop only clears it so a later onStart can add a new
   * one, while onDestroy disposes it for good.
   */
  private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

  HackySwipeRefreshLayout refreshLayout;
  View emptyView;
  CreditCardInfoView creditCardView;
  View contentView;
  TextView startDateText;
  TextView endDateText;
  TextView countText;
  Button cancelButton;


  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a successful return from the card editor triggers the toast and reload; a cancelled
    // edit or any other request code leaves the shown data as it is.
    if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CREDIT_CARD) {
      Toast.makeText(this, R.string.message_print_account_success, Toast.LENGTH_SHORT).show();
      refreshData();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_yearly_contract_print_account);

    refreshLayout = findViewById(R.id.swipeRefreshLayout);

    emptyView = findViewById(R.id.empty_view);
    creditCardView = findViewById(R.id.credit_card_layout);
    contentView = findViewById(R.id.content_view);
    // Tapping the content area opens the card editor, and the cancel button opens the
    // yearly-contract web page rather than cancelling directly.
    contentView.setOnClickListener(view -> onCardEditClicked(view));
    startDateText = findViewById(R.id.start_date_value);
    endDateText = findViewById(R.id.end_date_value);
    countText = findViewById(R.id.address_count_value);
    cancelButton = findViewById(R.id.cancel_button);
    cancelButton.setOnClickListener(view -> onWebViewClicked(view));

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    refreshLayout.setColorSchemeResources(R.color.main);
    refreshLayout.setOnRefreshListener(() -> onRefresh());
  }

  @Override public void onDestroy() {
    // The spinner is stopped before the pending load is disposed, because a disposed load never
    // reaches onError or onComplete to turn it off.
    refreshLayout.cancelRefresh();
    disposables.dispose();

    super.onDestroy();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override protected void onStart() {
    super.onStart();
    // Reloads every time the activity becomes visible, so returning from another screen always
    // shows fresh data.
    refreshData();
  }

  @Override protected void onStop() {
    // clear rather than dispose keeps the container usable, so the subscription added by the next
    // onStart is not disposed at once.
    disposables.clear();

    super.onStop();
  }

  /**
   * Dates come from the account detail via formatPeriodDate, and the cancel button is shown only
   * when the account reports canCancel.
   */
  private void bindAccountDetails(@NonNull PrintYearlyContractAccount account) {
    startDateText.setText(formatPeriodDate(account.getDetail().getStartItemDate()));

    endDateText.setText(formatPeriodDate(account.getDetail().getEndItemDate()));

    countText.setText(getString(R.string.label_count_with_address, account.getDetail().getCount()));

    if(account.canCancel()) {
      cancelButton.setVisibility(View.VISIBLE);
    } else {
      cancelButton.setVisibility(View.GONE);
    }
  }

  private void bindSummary(@Nullable PrintSummary summary) {
    // The card view is shown only when a summary and customer exist and both payment checks pass:
    // the payment info must say credit card and the payment type must be 1. If either check fails,
    // the empty state is shown instead.
    if (summary == null || summary.customer == null || !summary.paymentInfo.isCreditCardPayment() || !summary.isCreditCard()) {
      showEmptyState();
    } else {
      showContent();
      creditCardView.setCardInfo(summary.customer, summary.paymentInfo);
    }
  }

  private void showErrorDialog(@StringRes int resId) {
    // The OK handler finishes the activity, so every load failure ends this screen.
    new AlertDialog.Builder(this)
        .setMessage(resId)
        .setPositiveButton(android.R.string.ok, (dialog, which) -> onErrorDialogDismissed(dialog, which))
        .show();
  }

  private void showContent() {
    creditCardView.setVisibility(View.VISIBLE);
    contentView.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);
  }
  private void showEmptyState() {
    creditCardView.setVisibility(View.GONE);
    contentView.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
  }

  /**
   * Takes the Disposable only so it can serve as the doOnSubscribe consumer; all it does is turn
   * the spinner on.
   */
  private void showLoading(io.reactivex.rxjava3.disposables.Disposable disposable) throws Throwable {
    refreshLayout.setRefreshing(true);
  }

  private void openCreditCardEdit() {
    startActivityForResult(YearlyContractCreditCardEditActivity.Companion.createIntent(this), REQUEST_CODE_CREDIT_CARD);
  }

  private void openWebView() {
    startActivity(WebViewActivity.Companion.createYearlyContractIntent(this));
  }

  private void refreshData() {
    // Stays hidden until a freshly loaded account allows cancelling in bindAccountDetails.
    cancelButton.setVisibility(View.GONE);
    // combineLatest waits until both sources have emitted and then pairs their latest values. The
    // pair's first element is the contract account and its second the summary. Each source emits
    // once, so onNext runs once per refresh and the stream completes when both sources complete.
    disposables.add(Observable.combineLatest(loadYearlyContract(), loadPrintSummary(),
        (summary, accountInfo) -> new Pair<PrintYearlyContractAccount, PrintSummary>(summary, accountInfo))
        .doOnSubscribe(this::showLoading)
        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Pair<PrintYearlyContractAccount, PrintSummary>>() {
      @Override public void onNext(Pair<PrintYearlyContractAccount, PrintSummary> pair) {
        bindAccountDetails(pair.first);
        bindSummary(pair.second);
      }

      // A failure in any request ends the combined stream. An unknown host is reported as a
      // network failure and every other error as a server failure.
      @Override public void onError(Throwable t) {
        t.printStackTrace();
        refreshLayout.setRefreshing(false);
        if (t instanceof UnknownHostException) {
          showErrorDialog(R.string.message_msg_network_failed);
        } else {
          showErrorDialog(R.string.message_msg_server_failed);
        }
      }

      @Override public void onComplete() {
       refreshLayout.setRefreshing(false);
      }
    }));
  }

  private void onRefresh() {
    refreshData();
  }

  private void onCardEditClicked(View v) {
    openCreditCardEdit();
  }

  private void onWebViewClicked(View v) {
    openWebView();
  }

  private void onErrorDialogDismissed(DialogInterface dialog, int which) {
    finish();
  }

  /**
   * Coupons are always passed as null; the customer comes from the payment info, and the remaining
   * fields come from the print data.
   */
  @NonNull private static PrintSummary combinePrintInfo(@NonNull PrintV3 print, @NonNull PaymentInfo paymentInfo) throws Throwable {
    return new PrintSummary(null, paymentInfo.getCustomer(), print.getAdditionalInformation(), print.getPriceInfo(), print.getPaymentInfo(), print.getAddressIds());
  }

  @NonNull private Observable<PrintSummary> loadPrintSummary() {
    // Fetches the print data for today's date and the payment info together, then merges them
    // through combinePrintInfo off the main thread.
    return Observable.combineLatest(ApiClientProvider.getApiService(this).getPrintV3(DateParser.getInstance().getToday()).toObservable(), ApiClientProvider.getApiService(this).getPaymentInfo().toObservable(),
        (print, payment) -> combinePrintInfo(print, payment))
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
  }

  @NonNull private Observable<PrintYearlyContractAccount> loadYearlyContract() {
    return ApiClientProvider.getApiService(this).getPrintYearlyContractAccount().toObservable().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
  }

  private String formatPeriodDate(String date) {
    // Expects a hyphen-separated value with the year first and the month second, so "YYYY-MM"
    // gives the parts "YYYY" and "MM". A value without a hyphen makes yearMonth[1] throw.
    final String[] yearMonth = date.split("-");
    return getString(R.string.label_item_date, yearMonth[0], yearMonth[1]);
  }

  /**
   * Holds the merged print and payment data for one refresh; bindSummary reads only the customer
   * and paymentInfo fields.
   */
  private static final class PrintSummary {
    final PaymentCustomer customer;
    final GlobalPrintPriceInfo priceInfo;
    final PrintPaymentInfo paymentInfo;
    PrintDiscountCoupons coupons;
    PrintAdditionalInformation additionalInformation;
    final List<Integer> addressIds;

    PrintSummary(PrintDiscountCoupons coupons, PaymentCustomer customer, PrintAdditionalInformation additionalInformation,
                 GlobalPrintPriceInfo priceInfo, PrintPaymentInfo paymentInfo, List<Integer> addressIds) {
      this.coupons = coupons;
      this.customer = customer;
      this.additionalInformation = additionalInformation;
      this.priceInfo = priceInfo;
      this.paymentInfo = paymentInfo;
      this.addressIds = addressIds;
    }

    // Payment type 1 is the credit card payment.
    boolean isCreditCard() {
      return paymentInfo.getPaymentType() == 1;
    }

  }

  @NonNull public static Intent createIntent(@NonNull Context context) {
    return new Intent(context, YearlyContractPrintAccountActivity.class);
  }
}
