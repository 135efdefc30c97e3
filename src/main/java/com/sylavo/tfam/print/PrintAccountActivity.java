/*
 * Shows the user's print account screen. It loads today's print status, adds payment customer
 * details for some payment types, then adds discount coupons, and binds the prices, campaign text,
 * payment panels and coupon list. Each network chain runs on the io scheduler, delivers on the
 * main thread and is held in one CompositeDisposable that onDestroy disposes. A successful load
 * fills paymentType, paymentStatus, itemCount, addressLimit and printData, and the delete, change
 * and update actions read them. Those actions start other screens under one request code, and a
 * RESULT_OK from any of them triggers a full reload.
 */
package com.sylavo.tfam.print;

import app.network.ApiClientProvider;
import app.network.CurrencyFormatter;
import app.network.Logger;
import app.network.Optional;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.cloud.FamilyManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.linearlistview.LinearListView;
import com.squareup.moshi.JsonDataException;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.GlobalPrintPriceInfo;
import com.sylavo.tfam.api.structure.PaymentCustomer;
import com.sylavo.tfam.api.structure.PaymentInfo;
import com.sylavo.tfam.api.structure.PrintAdditionalInformation;
import com.sylavo.tfam.api.structure.PrintDiscountCoupons;
import com.sylavo.tfam.api.structure.PrintPaymentInfo;
import com.sylavo.tfam.api.structure.PrintV3;
import com.sylavo.tfam.view.CareerInfoView;
import com.sylavo.tfam.view.CreditCardInfoView;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.error.ErrorMapper;

import dates.DateParser;

import retrofit2.HttpException;

import io.reactivex.rxjava3.observers.DisposableObserver;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class PrintAccountActivity extends AppCompatActivity {

   /**
    * The one request code used for every payment screen started here; onActivityResult reloads the
    * account only when a screen comes back with it and RESULT_OK.
    */
   private static final int REQUEST_CODE_SUBSCRIPTION_SELECT = 22;

   HackySwipeRefreshLayout swipeRefresh;
   View firstPanel;
   View secondPanel;
   View thirdPanel;
   View fourthPanel;
   View defaultPaymentPanel;
   CreditCardInfoView creditCardInfoView;
   CareerInfoView careerInfoView;

   View changePaymentView;
   View deletePaymentView;
   TextView totalCountText;
   TextView totalPriceText;
   TextView campaignText;
   View noCouponsView;
   View couponsContainer;
   LinearListView couponList;

   /**
    * Last successful load; it is null until the first onNext, and fetchFamilyInfo does nothing
    * while it is null.
    */
   private PrintAccountData printData;
   /**
    * Holds every subscription made by this screen so that onDestroy can stop them all together.
    */
   private CompositeDisposable disposables = new CompositeDisposable();
   /**
    * Payment type from the last load; 0 makes deletePaymentInfo return without a request, and
    * updateViewVisibility shows the default panel for any value other than 1, 3, 4, 5, 6 and 10.
    */
   private int paymentType = 0;
   /**
    * Payment status from the last load, passed on to the selector and career payment screens.
    */
   private int paymentStatus = 0;
   /**
    * Number of address ids in the last load; together with addressLimit it decides whether the
    * delete button shows.
    */
   private int itemCount;
   /**
    * Set in resolvePrintData from the print item before the payment branch is chosen, so it
    * already holds the new value when onNext reads it.
    */
   private int addressLimit;

   /**
    * The intent carries no extras; the screen loads everything it shows by itself.
    */
   public static Intent createIntent(final Context context) {
      return new Intent(context, PrintAccountActivity.class);
   }

   /**
    * Views are looked up before loadAccount runs because showLoading and the load callbacks write
    * to them; pulling to refresh runs the same load again.
    */
   @Override public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_print_account);
      swipeRefresh = (HackySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
      firstPanel = findViewById(R.id.first_panel);
      secondPanel = findViewById(R.id.second_panel);
      thirdPanel = findViewById(R.id.third_panel);
      fourthPanel = findViewById(R.id.fourth_panel);
      defaultPaymentPanel = findViewById(R.id.panel_default_payment);
      creditCardInfoView = (CreditCardInfoView) findViewById(R.id.panel_creditcard_info);
      careerInfoView = (CareerInfoView) findViewById(R.id.panel_career_info);

      changePaymentView = findViewById(R.id.button_change_payment);
      changePaymentView.setOnClickListener(view -> onChangePaymentClick(view));
      deletePaymentView = findViewById(R.id.button_delete_payment);
      deletePaymentView.setOnClickListener(view -> onDeletePaymentClick(view));
      totalCountText = (TextView) findViewById(R.id.total_count_text);
      totalPriceText = (TextView) findViewById(R.id.total_price_text);
      campaignText = (TextView) findViewById(R.id.campaign_text);
      noCouponsView = findViewById(R.id.no_coupons_view);
      couponsContainer = findViewById(R.id.coupons_layout);
      couponList = (LinearListView) findViewById(R.id.coupon_list);
      findViewById(R.id.coupon_info_button).setOnClickListener(view -> onCouponInfoClick(view));

      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }

      swipeRefresh.setColorSchemeResources(R.color.colorAccent);
      swipeRefresh.setOnRefreshListener(() -> loadAccount());

      loadAccount();
   }

   /**
    * Disposing the subscriptions here keeps late network results from reaching the views of a
    * destroyed activity.
    */
   @Override public void onDestroy() {
      swipeRefresh.cancelRefresh();
      disposables.dispose();
      super.onDestroy();
   }

   /**
    * Only the up arrow is handled, and it acts as back; other items go to the superclass.
    */
   @Override public boolean onOptionsItemSelected(final MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
            onBackPressed();
            return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, final Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // The result is ignored unless the started screen set RESULT_OK, so a cancelled screen
      // leaves the shown data as it is.
      if (resultCode == Activity.RESULT_OK) {
         // リクエストコードで分岐
         if (requestCode == REQUEST_CODE_SUBSCRIPTION_SELECT) {
            // 状況が変わったので、アカウントを更新
            loadAccount();
         }
      }
   }

   // ** Internal methods

   private Observable<PrintAccountData> createPrintDataWithoutCustomer(final PrintV3 data) {
      // Wraps the print data as it is, with no customer and no coupons yet, in a stream that emits
      // one value and completes.
      return Observable.create(emitter -> emitPrintData(data, emitter));
   }

   private Observable<PrintAccountData> createPrintDataWithCustomer(final PrintV3 data) {
      // Makes a second call for payment info and keeps only its customer; if that call fails, the
      // whole load fails into onError.
      return ApiClientProvider.getApiService(this).getPaymentInfo().toObservable()
            .map(info -> buildPrintDataWithCustomer(data, info));
   }

   /**
    * Full reload: hides the panels, then chains today's print data, the payment branch and the
    * coupons. The panels come back only in onComplete or onError, so they stay hidden until the
    * stream ends.
    */
   private void loadAccount() {
      showLoading();
      disposables.add(
            loadPrintData()
                  .flatMap(this::fetchCoupons)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribeWith(new DisposableObserver<PrintAccountData>() {
                     @Override public void onNext(final PrintAccountData data) {
                        // State fields are copied before binding because the later button actions
                        // read these fields, not printData.
                        itemCount = data.addressIds.size();
                        paymentType = data.paymentInfo.getPaymentType();
                        paymentStatus = data.paymentInfo.getPaymentStatus();
                        printData = data;
                        // A career payment binds the career panel. A card payment binds card
                        // details only when a customer came with the data, which happens only for
                        // types 1, 6 and 10.
                        if (printData.paymentInfo.isCareerPayment()) {
                           careerInfoView.setCareerInfo(printData.paymentInfo);
                           careerInfoView.setOnUpdateStatusClickListener(button -> onCareerUpdateClick(button));
                        } else if (printData.paymentInfo.isCreditCardPayment() && printData.customer != null) {
                           creditCardInfoView.setCardInfo(printData.customer, printData.paymentInfo);
                           creditCardInfoView.setOnUpdateStatusClickListener(button -> onCreditCardUpdateClick(button));
                        }
                        // Delete is offered only when there are no addresses and no extra address
                        // allowance: itemCount 0 with addressLimit 0 gives true, while itemCount 2
                        // gives false.
                        updateViewVisibility(itemCount <= 0 && addressLimit <= 0);
                        bindPriceSummary(printData);
                        showCoupons(printData);
                     }

                     // Any failure of the full load ends in a dialog whose OK button closes the
                     // screen.
                     @Override public void onError(final Throwable cause) {
                        cause.printStackTrace();
                        hideLoading();
                        showLoadError(cause);
                     }

                     @Override public void onComplete() {
                        hideLoading();
                     }
                  }));
   }

   /**
    * Handles the change button. It needs a prior successful load, then gets family info from the
    * manager, which may have to fetch it, and goes on to the selector or to an error dialog.
    */
   private void fetchFamilyInfo() {
      if (printData == null) {
         return;
      }
      disposables.add(FamilyManager.getInstance().getInfoOrFetch(PrintAccountActivity.this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(familyInfo -> onFamilyInfoLoaded(familyInfo), error -> onFamilyInfoError(error)));
   }

   /**
    * Types 1, 6 and 10 need the extra payment info call to get a customer; every other type is
    * wrapped without it.
    */
   private Observable<PrintAccountData> resolvePrintData(final PrintV3 data) throws Throwable {
      addressLimit = data.getPrintItem().getAdditionalAddressCountLimit();
      return data.getPaymentInfo().getPaymentType() == 1
            || data.getPaymentInfo().getPaymentType() == 6
            || data.getPaymentInfo().getPaymentType() == 10
            ? createPrintDataWithCustomer(data)
            : createPrintDataWithoutCustomer(data);
   }

   /**
    * Sets the coupons on the same data object and passes it on, so a failed coupon call fails the
    * whole load.
    */
   private Observable<PrintAccountData> fetchCoupons(final PrintAccountData data) throws Throwable {
      return ApiClientProvider.getApiService(getApplicationContext()).getCoupon().toObservable()
            .map(discountCoupons -> attachCoupons(data, discountCoupons));
   }

   private void deletePaymentInfo() {
      // No request is sent while paymentType is 0.
      if (paymentType == 0) {
         return;
      }
      showLoading();
      // The delete call returns no value, so success is seen only through onComplete.
      disposables.add(ApiClientProvider.getApiService(this).deletePrintPaymentInfo(paymentType).<Void>toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableObserver<Void>() {
               @Override public void onNext(final Void ignored) {
               }

               // A host lookup failure gets the no-network message and every other error the
               // generic one; in both cases the screen stays open.
               @Override public void onError(final Throwable cause) {
                  cause.printStackTrace();
                  hideLoading();
                  if (cause instanceof UnknownHostException) {
                     new androidx.appcompat.app.AlertDialog.Builder(PrintAccountActivity.this)
                           .setMessage(R.string.no_network)
                           .setPositiveButton(android.R.string.ok, null)
                           .show();
                  } else {
                     new androidx.appcompat.app.AlertDialog.Builder(PrintAccountActivity.this)
                           .setMessage(R.string.error_occurred)
                           .setPositiveButton(android.R.string.ok, null)
                           .show();
                  }
               }

               // Panels are set to the deletable state at once. The dialog cannot be dismissed
               // without OK, and OK reloads the account to show the new status.
               @Override public void onComplete() {
                  hideLoading();
                  updateViewVisibility(true);
                  new androidx.appcompat.app.AlertDialog.Builder(PrintAccountActivity.this)
                        .setMessage(R.string.payment_removed)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> loadAccount())
                        .setCancelable(false)
                        .show();
               }
            }));
   }

   private Observable<PrintAccountData> loadPrintData() {
      // Asks for the print status of today's date as given by DateParser, then picks the branch
      // with or without a customer.
      return ApiClientProvider.getApiService(this).getPrintV3(DateParser.getInstance().getToday()).toObservable()
          .flatMap(this::resolvePrintData);
   }

   private void bindPriceSummary(final PrintAccountData data) {
      totalCountText.setText(getString(R.string.print_total_count, data.priceInfo.getTotalCount()));
      // A non-empty currency code selects the international price string; both strings get the
      // total formatted with that code.
      final int priceStringId = CurrencyFormatter.isNotEmpty(data.priceInfo.getCurrencyCode()) ? R.string.print_total_price_international :
              R.string.print_total_price;
      totalPriceText.setText(
            getString(priceStringId, CurrencyFormatter.formatPrice(data.priceInfo.getTotalPrice(), data.priceInfo.getCurrencyCode())));
      final String campaignTextString = buildCampaignText(data);
      campaignText.setText(campaignTextString);
      // The campaign line is hidden whenever buildCampaignText returns an empty string.
      campaignText.setVisibility(TextUtils.isEmpty(campaignTextString) ? View.GONE : View.VISIBLE);
   }

   /**
    * Uses the account info campaign text when present and replaces each "[campaign_price]" with
    * the campaign_price string built from getCampaignTotalPrice. For example, "Now
    * [campaign_price]" becomes "Now " followed by that string. Otherwise it returns "".
    */
   private String buildCampaignText(final PrintAccountData data) {
      if (data.additionalInformation.campaignTexts != null && !TextUtils.isEmpty(data.additionalInformation.campaignTexts.accountInfo)) {
         return data.additionalInformation.campaignTexts.accountInfo.replace("[campaign_price]",
                 getString(R.string.campaign_price, data.priceInfo.getCampaignTotalPrice()));
      }
      return "";
   }

   private void showCoupons(final PrintAccountData data) {
      // Null coupons or an empty list show the no-coupons view instead of the list. Coupons are
      // null after reloadCreditCardPayment, which skips the coupon call.
      if (data.discountCoupons == null || data.discountCoupons.getCoupons().size() <= 0) {
         couponsContainer.setVisibility(View.GONE);
         noCouponsView.setVisibility(View.VISIBLE);
         return;
      }
      // A new adapter is made on each bind, so rows from an earlier load are not kept.
      final ArrayAdapter<PrintDiscountCoupons.PrintDiscountCoupon> adapter = new CouponAdapter(this);
      adapter.addAll(data.discountCoupons.getCoupons());
      couponList.setAdapter(adapter);
      couponsContainer.setVisibility(View.VISIBLE);
      noCouponsView.setVisibility(View.GONE);
   }

   private void startPaymentSelector(final String countryCode) {
      // A non-empty country code opens the global selector and any other code the domestic one.
      // Both get the current paymentType and paymentStatus and report back under the shared
      // request code.
      if (CurrencyFormatter.isNotEmptyValue(countryCode)) {
         startActivityForResult(
                 PrintGlobalSubscriptionPaymentSelectorActivity.createIntent(this, paymentType, paymentStatus),
                 REQUEST_CODE_SUBSCRIPTION_SELECT);
      } else {
         startActivityForResult(PrintSubscriptionPaymentSelectorActivity.createIntent(this, paymentType, paymentStatus),
                 REQUEST_CODE_SUBSCRIPTION_SELECT);
      }
   }

   private void startCareerPayment() {
      // Types 3, 4 and 5 each open the web payment screen with their own intent, with null as the
      // second argument; any other type does nothing.
      switch (paymentType) {
         case 3:
            startActivityForResult(CareerPaymentWebViewActivity.createSoftbankIntent(PrintAccountActivity.this, null, paymentStatus),
                  REQUEST_CODE_SUBSCRIPTION_SELECT);
            break;
         case 4:
            startActivityForResult(CareerPaymentWebViewActivity.createAuIntent(PrintAccountActivity.this, null, paymentStatus),
                  REQUEST_CODE_SUBSCRIPTION_SELECT);
            break;
         case 5:
            startActivityForResult(CareerPaymentWebViewActivity.createDocomoIntent(PrintAccountActivity.this, null, paymentStatus),
                  REQUEST_CODE_SUBSCRIPTION_SELECT);
            break;
      }
   }

   private void onCareerUpdateClick(final View button) {
      startCareerPayment();
   }

   private void onCreditCardUpdateClick(final View button) {
      reloadCreditCardPayment();
   }

   /**
    * First asks the server to resume the payment status, then reloads print data without coupons.
    * The resume step blocks on its calls, and the chain is subscribed on the io scheduler, so that
    * work runs there.
    */
   private void reloadCreditCardPayment() {
      showLoading();
      disposables.add(createResumeCompletable()
            .ignoreElements()
            .andThen(Observable.defer(this::loadPrintData))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableObserver<PrintAccountData>() {
               @Override
               public void onNext(final PrintAccountData data) {
                  itemCount = data.addressIds.size();
                  paymentType = data.paymentInfo.getPaymentType();
                  paymentStatus = data.paymentInfo.getPaymentStatus();
                  printData = data;
                  // When no customer came back, the delete button is shown whatever the item
                  // count.
                  if (printData.customer != null) {
                     updateViewVisibility(itemCount <= 0 && addressLimit <= 0);
                     creditCardInfoView.setCardInfo(printData.customer, printData.paymentInfo);
                  } else {
                     updateViewVisibility(true);
                  }
                  bindPriceSummary(printData);
                  showCoupons(printData);
                  // The loading state ends here, in onNext, because onComplete is empty.
                  hideLoading();
               }

               @Override
               public void onError(final Throwable cause) {
                  cause.printStackTrace();
                  hideLoading();
                  // A JSON parse failure shows no dialog; it only makes the delete button visible.
                  if (cause instanceof JsonDataException) {
                     updateViewVisibility(true);
                  } else if (cause instanceof UnknownHostException) {
                     new androidx.appcompat.app.AlertDialog.Builder(PrintAccountActivity.this)
                           .setMessage(R.string.no_network)
                           .setPositiveButton(android.R.string.ok, null)
                           .show();

                  } else if (cause instanceof HttpException) {
                     // The server's result code is mapped to a message. If the body cannot be read
                     // or the mapping gives an empty message, the generic text is used.
                     String message = null;
                     try {
                        final int resultCode = ErrorMapper.fromHttpException((HttpException) cause).getResultCode();
                        message = ErrorMapper.getErrorMessage(PrintAccountActivity.this, resultCode);
                     } catch (IOException e) {
                        Logger.error("CreditCard result parsing error", e);
                     }
                     if (TextUtils.isEmpty(message)) {
                        message = getString(R.string.error_occurred);
                     }
                     new androidx.appcompat.app.AlertDialog.Builder(PrintAccountActivity.this)
                           .setMessage(message)
                           .setPositiveButton(android.R.string.ok, null)
                           .show();
                  } else {
                     new androidx.appcompat.app.AlertDialog.Builder(PrintAccountActivity.this)
                           .setMessage(R.string.error_occurred)
                           .setPositiveButton(android.R.string.ok, null)
                           .show();
                  }
               }

               @Override
               public void onComplete() {
               }
            }));
   }

   private void resumePaymentStatus() {
       // Blocks the calling thread until family info arrives. The first value is cast to Optional
       // and unwrapped, and the user's available credit card payment type is sent with the resume
       // request.
       final FamilyManagerInfo info = (FamilyManagerInfo) ((Optional) FamilyManager.getInstance()
             .getInfoOrFetch(PrintAccountActivity.this).blockingSingle()).get();
       startClepayConnect(info.getUser().getAvailableCreditCardPaymentType());
   }

   private void startClepayConnect(final int availablePaymentType) {
       // Blocks until the resume call returns its single value; an error is thrown to the caller,
       // and from there it reaches the reload chain's onError.
       ApiClientProvider.getApiService(this).resumePrintPaymentStatus(availablePaymentType).toObservable()
             .blockingSingle();
   }

   private void onChangePaymentClick(final View button) {
        fetchFamilyInfo();
   }

   private void onDeletePaymentClick(final View button) {
      showDeleteConfirmation();
   }

   private void showDeleteConfirmation() {
      // Only the OK button goes on to deletePaymentInfo; cancel just closes the dialog.
      new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(R.string.remove_payment_confirmation_title)
            .setMessage(R.string.remove_payment_confirmation_body)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> confirmDeletePayment(dialog, which))
            .setNegativeButton(android.R.string.cancel, null)
            .show();
   }

   private void onCouponInfoClick(final View button) {
      showCouponInfoDialog();
   }

   private void showCouponInfoDialog() {
      new androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(R.string.coupons_info_title)
            .setMessage(R.string.coupons_info_body)
            .setPositiveButton(android.R.string.ok, null)
            .show();
   }

   /**
    * Sets which payment panel and buttons show for the current paymentType. deletable matters only
    * for types 1, 6, 10 and 3, 4, 5; the default case hides both the change and delete buttons.
    */
   private void updateViewVisibility(boolean deletable) {
      // visibility starts as GONE and is reused: it hides the panels that do not apply, then turns
      // VISIBLE just before the delete button is set when deletable is true.
      int visibility = View.GONE;
      switch (paymentType) {
         case 1:
         case 6:
         case 10:
            defaultPaymentPanel.setVisibility(visibility);
            creditCardInfoView.setVisibility(View.VISIBLE);
            careerInfoView.setVisibility(visibility);
            changePaymentView.setVisibility(View.VISIBLE);
            if (deletable) {
               visibility = View.VISIBLE;
            }
            deletePaymentView.setVisibility(visibility);
            break;
         case 3:
         case 4:
         case 5:
            defaultPaymentPanel.setVisibility(visibility);
            creditCardInfoView.setVisibility(visibility);
            careerInfoView.setVisibility(View.VISIBLE);
            changePaymentView.setVisibility(View.VISIBLE);
            if (deletable) {
               visibility = View.VISIBLE;
            }
            deletePaymentView.setVisibility(visibility);
            break;
         default:
            defaultPaymentPanel.setVisibility(View.VISIBLE);
            creditCardInfoView.setVisibility(visibility);
            careerInfoView.setVisibility(visibility);
            changePaymentView.setVisibility(visibility);
            deletePaymentView.setVisibility(visibility);
            break;
      }
   }

   /**
    * Loading hides all four panels and shows the refresh spinner; hideLoading undoes both.
    */
   private void showLoading() {
      firstPanel.setVisibility(View.GONE);
      secondPanel.setVisibility(View.GONE);
      thirdPanel.setVisibility(View.GONE);
      fourthPanel.setVisibility(View.GONE);
      swipeRefresh.setRefreshing(true);
   }

   private void hideLoading() {
      firstPanel.setVisibility(View.VISIBLE);
      secondPanel.setVisibility(View.VISIBLE);
      thirdPanel.setVisibility(View.VISIBLE);
      fourthPanel.setVisibility(View.VISIBLE);
      swipeRefresh.setRefreshing(false);
   }

   private void showLoadError(final Throwable cause) {
      // Both messages close the screen when OK is pressed, since nothing was loaded to show.
      if (cause instanceof UnknownHostException) {
         new androidx.appcompat.app.AlertDialog.Builder(this)
               .setMessage(R.string.no_network)
               .setPositiveButton(android.R.string.ok, (dialog, which) -> finishOnUnknownHost(dialog, which))
               .show();
      } else {
         new androidx.appcompat.app.AlertDialog.Builder(this)
               .setMessage(R.string.error_occurred)
               .setPositiveButton(android.R.string.ok, (dialog, which) -> finishOnError(dialog, which))
               .show();
      }
   }

   private void finishOnUnknownHost(DialogInterface dialog, int which) {
      finish();
   }

   private void finishOnError(DialogInterface dialog, int which) {
      finish();
   }

   /**
    * The emitter completes only after resumePaymentStatus returns. A thrown error goes to the
    * Completable's error path, because Completable.create passes source exceptions to onError.
    */
   private void completeResumePayment(CompletableEmitter emitter) throws Throwable {
      resumePaymentStatus();
      emitter.onComplete();
   }

   private Observable<Void> createResumeCompletable() {
        // Converted to an Observable so it can start the reload chain; it emits no items, only
        // completion or an error.
        return Completable.create((CompletableEmitter emitter) -> completeResumePayment(emitter)).toObservable();
  }

   private Observable<PrintAccountData> chainLoadPrintData(Void ignored) throws Throwable {
      return loadPrintData();
   }

   private static void emitPrintData(PrintV3 printV3, ObservableEmitter emitter) throws Throwable {
      // Builds the data with null coupons and a null customer, then emits it once and completes.
      PrintAccountData account = new PrintAccountData(null, null, printV3.getAdditionalInformation(), printV3.getPriceInfo(), printV3.getPaymentInfo(),
            printV3.getAddressIds());
      emitter.onNext(account);
      emitter.onComplete();
   }

   private static PrintAccountData buildPrintDataWithCustomer(PrintV3 printV3, PaymentInfo info) throws Throwable {
      // Builds the same object as emitPrintData, but with the customer from the payment info
      // response.
      return new PrintAccountData(null, info.getCustomer(), printV3.getAdditionalInformation(), printV3.getPriceInfo(), printV3.getPaymentInfo(),
            printV3.getAddressIds());
   }

   private static PrintAccountData attachCoupons(PrintAccountData account, PrintDiscountCoupons coupons) throws Throwable {
      // Changes and returns the same object rather than a copy.
      account.discountCoupons = coupons;
      return account;
   }

   private void confirmDeletePayment(DialogInterface dialog, int which) {
      deletePaymentInfo();
   }

   private void onFamilyInfoLoaded(Optional familyInfo) throws Throwable {
      FamilyManagerInfo info = (FamilyManagerInfo) familyInfo.get();
      // A missing info object or country code shows the generic error, whose OK closes the screen.
      if (info != null && info.getFamily().getCountryCode() != null) {
         startPaymentSelector(info.getFamily().getCountryCode());
      } else {
         showGenericError();
      }
   }

   private void onFamilyInfoError(Throwable cause) throws Throwable {
      // Any failure to get family info also ends in the error dialog that closes the screen.
      showGenericError();
   }

   private void finishActivity(DialogInterface dialog, int which) {
      finish();
   }

   private void showGenericError() {
      new androidx.appcompat.app.AlertDialog.Builder(this)
            .setMessage(R.string.error_occurred)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> finishActivity(dialog, which))
            .show();
   }

   // ** Inner classes
   static final class PrintAccountData {
      /**
       * Null unless the payment type went through the branch that fetches the customer.
       */
      public final PaymentCustomer customer;
      public final GlobalPrintPriceInfo priceInfo;
      public final PrintPaymentInfo paymentInfo;
      /**
       * Null when the object is built and set afterwards by attachCoupons; it stays null on the
       * credit card reload path.
       */
      public PrintDiscountCoupons discountCoupons;
      public PrintAdditionalInformation additionalInformation;
      /**
       * Its size becomes itemCount, which decides whether delete is offered.
       */
      public final List<Integer> addressIds;

      public PrintAccountData(final PrintDiscountCoupons discountCoupons, final PaymentCustomer customer,
              final PrintAdditionalInformation addInfo, final GlobalPrintPriceInfo priceInfo, final PrintPaymentInfo printPaymentInfo, final List<Integer> addressIds) {
         this.discountCoupons = discountCoupons;
         this.customer = customer;
         this.additionalInformation = addInfo;
         this.priceInfo = priceInfo;
         this.paymentInfo = printPaymentInfo;
         this.addressIds = addressIds;
      }
   }

   /**
    * Rows of the coupon list. Resource 0 is passed to the superclass because getView inflates its
    * own layout.
    */
   static final class CouponAdapter extends ArrayAdapter<PrintDiscountCoupons.PrintDiscountCoupon> {

      public CouponAdapter(Context context) {
         super(context, 0);
      }

      @Override public View getView(final int position, final View contentView, final ViewGroup parent) {
         final CouponViewHolder viewHolder;
         View convertView = contentView;
         // Reused rows already carry their holder in the tag, so the id lookups happen only once
         // per inflated row.
         if (convertView != null) {
            viewHolder = (CouponViewHolder) convertView.getTag();
         } else {
            convertView = LayoutInflater.from(getContext())
                  .inflate(R.layout.list_coupon_item, parent, false);
            viewHolder = new CouponViewHolder(convertView);
            convertView.setTag(viewHolder);
         }

         final PrintDiscountCoupons.PrintDiscountCoupon coupon = getItem(position);
         // Each row shows the coupon name with its discount value in one formatted string.
         viewHolder.nameText.setText(getContext().getString(R.string.coupon_name, coupon.getCouponName(), coupon.getDiscountValue()));
         // The expire date is in seconds and is turned into milliseconds (90 becomes 90000) before
         // it is formatted as a date with the year.
         viewHolder.expireText.setText(getContext().getString(R.string.coupon_expire_date,
               DateUtils.formatDateTime(getContext(), TimeUnit.SECONDS.toMillis(coupon.getExpireDate()),
                     DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR)));
         return convertView;
      }

      /**
       * Caches the two text views of one row so getView can rebind them without new lookups.
       */
      static final class CouponViewHolder {
         TextView nameText;
         TextView expireText;

         public CouponViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.coupon_name_text);
            expireText = (TextView) view.findViewById(R.id.coupon_expire_date_text);
         }
      }
   }

}
