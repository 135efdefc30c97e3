/*
 * Lets the user pick or change how a print subscription is paid, and shows the monthly and
 * campaign prices for it. On creation it reads a payment type, a status and optional subscription
 * info from its intent, and shows or hides the payment rows based on them. It then fetches print
 * and price data unless both are already held. Choosing a method starts a card or carrier payment
 * screen for a result, and onActivityResult then opens the home subscription page, hands RESULT_OK
 * back to the caller, or refetches prices after a coupon. A local broadcast receiver and a
 * disposable set live from onCreate to onDestroy.
 */
package com.sylavo.tfam.print;

import app.network.ApiClientProvider;
import app.screens.PrintMenuItem;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.sylavo.tfam.CommonDialogFragment;
import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.api.structure.PrintAdditionalInformation;
import com.sylavo.tfam.api.structure.PrintSubscriptionPriceInfo;
import com.sylavo.tfam.api.structure.PrintV3;
import com.sylavo.tfam.api.structure.SwitchFeatures;
import com.sylavo.tfam.print.service.PrintSubscriptionCreditCardUpdateService;
import com.sylavo.tfam.view.PrintPaymentDetailView;
import com.sylavo.tfam.view.PrintPaymentSelectView;

import dates.DateParser;
import app.calendar.ui.LoadingDialog;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import app.cloud.SwitchFeatureCache;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import app.error.ErrorMapper;
import io.reactivex.rxjava3.schedulers.Schedulers;
import icepick.Icepick;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the common dialog close callback, so closing the load error dialog finishes this
 * screen. Implements the update dialog callback, so its OK starts the card update service.
 */
public class PrintSubscriptionPaymentSelectorActivity extends AppCompatActivity implements CommonDialogFragment.OnDialogActionListener,
        PrintSubscriptionUpdateDialogFragment.UpdateListener {
    /**
     * Either request code may be used for card or carrier screens; onActivityResult branches on
     * the code, not on which screen returned.
     */
    public static final int REQUEST_CAREER_PAYMENT = 1001;
    public static final int REQUEST_EDIT_PAYMENT_INFO = 1002;
    private static final int REQUEST_ADD_COUPON = 1003;
    public static final String SUBSCRIPTION_INFO = "subscription_info";
    public static final String PAYMENT_TYPE = "payment_type";
    public static final String PAYMENT_STATUS = "payment_status";
    /**
     * Holds the price fetch subscription; onDestroy disposes it so no callback touches views after
     * the activity is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    PrintPaymentDetailView campaignDetailView;
    PrintPaymentDetailView monthlyDetailView;
    TextView countText;
    TextView campaignText;
    /**
     * monthlyPrice and orderCount are copied from the fetched price info and passed to the update
     * dialog; they stay 0 until a fetch delivers data.
     */
    double monthlyPrice;
    int orderCount;
    int paymentType;
    int paymentStatus;
    PrintSubscriptionPriceInfo printSubscriptionPriceInfo;
    PrintAdditionalInformation printAdditionalInformation;
    private LoadingDialog progressDialog;
    /**
     * Receives local broadcasts that match ErrorMapper's filter while this activity exists.
     */
    private final BroadcastReceiver paymentResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // handleResultMessage decides from the result message whether the payment flow
            // finished. If it did, the home screen opens on the subscription page with CLEAR_TOP,
            // which clears activities above an existing home instance; otherwise only this screen
            // closes.
            boolean finished = ErrorMapper.handleResultMessage(context, intent.getStringExtra("result_message"));
            if (finished) {
                startActivity(HomeActivity.newInitialPageIntent(context, PrintMenuItem.SUBSCRIPTION.rank())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                finish();
            }
        }
    };

    /**
     * Fills the count line and both price breakdowns from the fetched price info. Before data
     * exists every amount is 0 and both lists are empty, so the views still render. Amounts are
     * always shown in JPY.
     */
    private void updatePriceViews() {
        boolean hasData = printSubscriptionPriceInfo != null;
        int count = hasData ? printSubscriptionPriceInfo.getPriceInfo().getTotalCount() : 0;
        double price = hasData ? printSubscriptionPriceInfo.getPriceInfo().getTotalPrice() : 0;
        double campaignPrice = hasData ? printSubscriptionPriceInfo.getPriceInfo().getCampaignTotalPrice() : 0;
        List priceItems = hasData ? printSubscriptionPriceInfo.getPriceInfo().getMonthlyDetails() : new ArrayList<>();
        List campaignItems = hasData ? printSubscriptionPriceInfo.getPriceInfo().getCampaignDetails() : new ArrayList<>();
        // The coupon label shows only for a coupon price above 0; a price of 0, or no data, hides
        // it.
        boolean isCoupon = hasData && printSubscriptionPriceInfo.getPriceInfo().getCouponPrice() > 0;

        countText.setText(getString(R.string.print_subscription_count_per_month_format, count));
        campaignDetailView.setJpyPrice(campaignPrice);
        campaignDetailView.setDetailList(campaignItems, "JPY");
        campaignDetailView.setCouponLabelVisibility(isCoupon);
        monthlyDetailView.setJpyPrice(price);
        monthlyDetailView.setDetailList(priceItems, "JPY");
    }

    /**
     * The campaign text is shown only when additional info, its campaign texts and price info are
     * all present.
     */
    private void updateCampaignText() {
        if (printAdditionalInformation == null
                || printAdditionalInformation.campaignTexts == null
                || printSubscriptionPriceInfo == null) {
            // hide the campaign text when there is nothing to show
            campaignText.setVisibility(View.GONE);
            return;
        }

        // The card registration form text is used; if it is null or empty, neither the text nor
        // the visibility is changed here.
        String campaignTextStr = printAdditionalInformation.campaignTexts.cardRegistForm;
        if (!TextUtils.isEmpty(campaignTextStr)) {
            // Every [campaign_price] marker is replaced by the campaign total formatted through
            // the string resource, so the text reads with the current campaign amount in its
            // place.
            String campaignText = campaignTextStr.replace("[campaign_price]", getString(
                    R.string.print_subscription_campaign_price_format,
                    printSubscriptionPriceInfo.getPriceInfo().getCampaignTotalPrice()));
            this.campaignText.setText(campaignText);
            this.campaignText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null info marks a first registration rather than an update. Credit card then opens the
     * plain card editor, the edit row stays hidden, the price request uses a count difference of
     * 0, and confirming an update does nothing.
     */
    public static Intent createIntent(Context context, int paymentType, int status) {
        return createIntentWithInfo(context, null, paymentType, status);
    }

    public static Intent createIntentWithInfo(Context context,
                                              PrintSubscriptionInfo info,
                                              int paymentType,
                                              int status) {
        return new Intent(context, PrintSubscriptionPaymentSelectorActivity.class)
                .putExtra(SUBSCRIPTION_INFO, info)
                .putExtra(PAYMENT_TYPE, paymentType)
                .putExtra(PAYMENT_STATUS, status);
    }

    /**
     * Loads print data and prices together and redraws once both arrive; runs from onCreate and
     * again after a coupon is added.
     */
    private void fetchSubscriptionData() {
        // The check keeps a refetch from showing the loading dialog a second time.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        PrintSubscriptionInfo info = getIntent().getParcelableExtra(SUBSCRIPTION_INFO);
        // The count difference from the subscription info is sent to the price endpoint, so prices
        // reflect the changed count; without info it is 0.
        int countDiff = info == null ? 0 : info.getCountDifference();
        // combineLatest emits a pair only after both requests have produced a value, so onNext
        // sees both results together. The work is subscribed on the IO scheduler and results are
        // observed on the main thread, where views may be touched.
        disposables.add(
                Observable.combineLatest(
                        ApiClientProvider.getApiService(this)
                                .getPrintV3(DateParser.getInstance().getDate()).toObservable(),
                        ApiClientProvider.getApiService(this)
                                .printsSubscriptionsPrice(countDiff).toObservable(),
                        (v, info1) -> Pair.create(v, info1)
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<Pair<PrintV3, PrintSubscriptionPriceInfo>>() {
                            @Override
                            public void onNext(Pair<PrintV3, PrintSubscriptionPriceInfo> printV3PrintSubscriptionPriceInfoPair) {
                                // onNext only stores the data; views are redrawn in onComplete,
                                // after the loading dialog closes.
                                printAdditionalInformation = printV3PrintSubscriptionPriceInfoPair.first.getAdditionalInformation();
                                printSubscriptionPriceInfo = printV3PrintSubscriptionPriceInfoPair.second;
                                orderCount = printV3PrintSubscriptionPriceInfoPair.second.getPriceInfo().getTotalCount();
                                monthlyPrice = printV3PrintSubscriptionPriceInfoPair.second.getPriceInfo().getTotalPrice();
                            }

                            @Override
                            public void onComplete() {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                updatePriceViews();
                                updateCampaignText();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (e instanceof UnknownHostException) {
                                    CommonDialogFragment.newInstance(R.string.error_message_unknown_host)
                                            .show(getSupportFragmentManager(), "errorDialog");
                                } else {
                                    CommonDialogFragment.newInstance(R.string.error_message_user)
                                            .show(getSupportFragmentManager(), "errorDialog");
                                }
                            }
                        })
        );
    }

    /**
     * Starts the screen for the chosen dialog entry. Matching is by label text, not by index, so
     * the list order in showPaymentMethodDialog can change without touching this method.
     */
    private void handlePaymentMethodSelected(List<String> paymentMethods, String creditLabel, String docomoLabel, String auLabel, String softBankLabel, DialogInterface dialog, int which) {
        // Holds a request code, not a result. When a caller awaits a result,
        // REQUEST_EDIT_PAYMENT_INFO makes onActivityResult return RESULT_OK to that caller;
        // otherwise REQUEST_CAREER_PAYMENT leads to the home subscription page.
        int resultCode = getCallingActivity() != null ? REQUEST_EDIT_PAYMENT_INFO : REQUEST_CAREER_PAYMENT;
        String selectedItem = paymentMethods.get(which);
        PrintSubscriptionInfo info = getIntent().getParcelableExtra(SUBSCRIPTION_INFO);

        // Credit card opens the plain card editor when there is no subscription info, and the
        // subscription card screen otherwise. Carrier choices pass the info, possibly null, and
        // the payment status on.
        if (creditLabel.equals(selectedItem)) {
            if (info == null) {
                startActivityForResult(PrintEditCreditCardActivity.Companion.createIntent(this), resultCode);
            } else {
                Intent intent = PrintSubscriptionCreditCardActivity.createIntent(this, info);
                startActivityForResult(intent, resultCode);
            }
        } else if (docomoLabel.equals(selectedItem)) {
            startActivityForResult(
                    CareerPaymentWebViewActivity.createDocomoIntent(this, info, paymentStatus),
                    resultCode
            );
        } else if (auLabel.equals(selectedItem)) {
            startActivityForResult(
                    CareerPaymentWebViewActivity.createAuIntent(this, info, paymentStatus),
                    resultCode
            );
        } else if (softBankLabel.equals(selectedItem)) {
            startActivityForResult(
                    CareerPaymentWebViewActivity.createSoftbankIntent(this, info, paymentStatus),
                    resultCode
            );
        }
    }

    private void onPaymentMethodButtonClick(View view) {
        showPaymentMethodDialog();
    }

    private void onCouponButtonClick(View view) {
        openCouponInput();
    }

    private void onTermsLinkClick(View v) {
        openTermsPage();
    }

    private void onHelpLinkClick(View v) {
        openHelpPage();
    }

    /**
     * Started without a request code, so onActivityResult never sees its outcome. Without
     * subscription info, it opens the plain card editor, as the payment method dialog does.
     */
    private void onCreditCardSelected(View v) {
        PrintSubscriptionInfo info = getIntent().getParcelableExtra(SUBSCRIPTION_INFO);
        Intent intent = info == null ? PrintEditCreditCardActivity.Companion.createIntent(this)
                : PrintSubscriptionCreditCardActivity.createIntent(this, info);
        startActivity(intent);
    }

    /**
     * The three carrier rows always use REQUEST_CAREER_PAYMENT, so a successful result leads to
     * the home subscription page even when a caller awaits a result.
     */
    private void onCareerPaymentSelected(View v) {
        startActivityForResult(
                CareerPaymentWebViewActivity.createDocomoIntent(this, getIntent().getParcelableExtra(SUBSCRIPTION_INFO), paymentStatus),
                REQUEST_CAREER_PAYMENT
        );
    }

    private void onCareerPaymentTwoSelected(View v) {
        startActivityForResult(
                CareerPaymentWebViewActivity.createAuIntent(this, getIntent().getParcelableExtra(SUBSCRIPTION_INFO), paymentStatus),
                REQUEST_CAREER_PAYMENT
        );
    }

    private void onCareerPaymentThreeSelected(View v) {
        startActivityForResult(
                CareerPaymentWebViewActivity.createSoftbankIntent(this, getIntent().getParcelableExtra(SUBSCRIPTION_INFO), paymentStatus),
                REQUEST_CAREER_PAYMENT
        );
    }

    private void onEditButtonClick(View v) {
        showEditDialog();
    }

    private void showEditDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // Asks the user to confirm the current count and monthly price; its OK comes back through
        // onUpdateConfirmed.
        PrintSubscriptionUpdateDialogFragment dialog = PrintSubscriptionUpdateDialogFragment.newInstance(orderCount, monthlyPrice, "JPY");
        dialog.show(fm, "print_payment_edit_dialog_fragment");
    }

    /**
     * Offers the four methods as a plain list. The labels are handed to the click handler so it
     * can match the selected text.
     */
    private void showPaymentMethodDialog() {
        List<String> paymentMethods = new ArrayList<>();

        String creditLabel = getString(R.string.print_subscription_payment_method_credit);
        String softBankLabel = getString(R.string.print_subscription_payment_method_softbank);
        String docomoLabel = getString(R.string.print_subscription_payment_method_docomo);
        String auLabel = getString(R.string.print_subscription_payment_method_au);

        paymentMethods.add(creditLabel);
        paymentMethods.add(docomoLabel);
        paymentMethods.add(softBankLabel);
        paymentMethods.add(auLabel);

        // 支払い方法の選択ダイアログ表示
        new AlertDialog.Builder(this)
                .setItems(paymentMethods.toArray(new String[paymentMethods.size()]),
                        (dialog, which) -> handlePaymentMethodSelected(paymentMethods, creditLabel, docomoLabel, auLabel, softBankLabel, dialog, which))
                .show();
    }

    private void openCouponInput() {
        startActivityForResult(
                PrintCouponInputPopUpActivity.createIntent(this),
                REQUEST_ADD_COUPON);
    }

    private void openHelpPage() {
        Intent intent = WebViewActivity.Companion.createHelpIntent(this);
        startActivity(intent);
    }

    private void openTermsPage() {
        Intent intent = WebViewActivity.Companion.createTermsIntent(this);
        startActivity(intent);
    }

    /**
     * Only the load error dialog closes the screen; other dialogs closing is ignored.
     */
    @Override
    public void onDialogClosed(String tag) {
        if ("errorDialog".equals(tag)) {
            finish();
        }
    }

    /**
     * Called by the update dialog's OK. Without subscription info there is nothing to update, so
     * it returns. Otherwise the card update service gets the payment type and the info, and this
     * screen stays open.
     */
    @Override
    public void onUpdateConfirmed() {
        PrintSubscriptionInfo info = getIntent().getParcelableExtra(SUBSCRIPTION_INFO);
        if (info == null) {
            return;
        }

        PrintSubscriptionCreditCardUpdateService.Property property;
        property = PrintSubscriptionCreditCardUpdateService.Property.create(paymentType, info);
        startService(PrintSubscriptionCreditCardUpdateService.createIntent(this, property));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves this screen as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAREER_PAYMENT) {
            startActivity(HomeActivity.newInitialPageIntent(this, PrintMenuItem.SUBSCRIPTION.rank())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (requestCode == REQUEST_EDIT_PAYMENT_INFO) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_ADD_COUPON) {
            // After a coupon is added, prices are fetched again so the totals and the coupon label
            // reflect it.
            fetchSubscriptionData();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_subscription_payment_selector);
        campaignDetailView = (PrintPaymentDetailView) findViewById(R.id.campaign_detail);
        monthlyDetailView = (PrintPaymentDetailView) findViewById(R.id.monthly_detail);

        PrintPaymentSelectView creditCard = (PrintPaymentSelectView) findViewById(R.id.print_payment_method_credit_card);
        PrintPaymentSelectView docomo = (PrintPaymentSelectView) findViewById(R.id.print_payment_method_docomo);
        PrintPaymentSelectView au = (PrintPaymentSelectView) findViewById(R.id.print_payment_method_au);
        PrintPaymentSelectView softbank = (PrintPaymentSelectView) findViewById(R.id.print_payment_method_softbank);
        PrintPaymentSelectView edit = (PrintPaymentSelectView) findViewById(R.id.print_payment_method_edit);

        countText = (TextView) findViewById(R.id.print_subscription_count_per_month);
        campaignText = (TextView) findViewById(R.id.print_subscription_campaign_text);

        Button addPayment = (Button) findViewById(R.id.add_payment_method);
        addPayment.setOnClickListener(this::onPaymentMethodButtonClick);

        Button addCoupon = (Button) findViewById(R.id.add_coupon);
        addCoupon.setOnClickListener(this::onCouponButtonClick);

        TextView termsLink = (TextView) findViewById(R.id.text_link_about_campaign_terms);
        termsLink.setOnClickListener(this::onTermsLinkClick);

        TextView helpLink = (TextView) findViewById(R.id.text_link_with_explanation);
        helpLink.setOnClickListener(this::onHelpLinkClick);

        progressDialog = new LoadingDialog(this);

        // Registered here and unregistered in onDestroy, so payment results broadcast while this
        // activity exists reach the receiver.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(paymentResultReceiver,
                ErrorMapper.createIntentFilter());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        paymentType = getIntent().getIntExtra(PAYMENT_TYPE, 0);
        paymentStatus = getIntent().getIntExtra(PAYMENT_STATUS, 0);
        // When paymentType is 0 or 2, the four method rows, the add-payment button and the edit
        // row are all hidden. Otherwise the four rows and add-payment show, and edit shows only
        // with subscription info. For example, type 1 with info shows all six, type 1 without info
        // hides only edit, and type 2 hides all six.
        boolean isPeriod0or2 = paymentType == 0 || paymentType == 2;
        PrintSubscriptionInfo printSubscriptionInfo = getIntent().getParcelableExtra(SUBSCRIPTION_INFO);
        boolean isUpdate = printSubscriptionInfo != null;
        edit.setVisibility(!isPeriod0or2 && isUpdate ? View.VISIBLE : View.GONE);
        addPayment.setVisibility(!isPeriod0or2 ? View.VISIBLE : View.GONE);
        creditCard.setVisibility(isPeriod0or2 ? View.GONE : View.VISIBLE);
        docomo.setVisibility(isPeriod0or2 ? View.GONE : View.VISIBLE);
        au.setVisibility(isPeriod0or2 ? View.GONE : View.VISIBLE);
        softbank.setVisibility(isPeriod0or2 ? View.GONE : View.VISIBLE);

        // Runs before the data check below, so any fields it restores count toward skipping the
        // fetch.
        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }

        creditCard.setSelectButtonClickListener(this::onCreditCardSelected);
        docomo.setSelectButtonClickListener(this::onCareerPaymentSelected);
        au.setSelectButtonClickListener(this::onCareerPaymentTwoSelected);
        softbank.setSelectButtonClickListener(this::onCareerPaymentThreeSelected);
        edit.setSelectButtonClickListener(this::onEditButtonClick);

        // The coupon button shows only when cached switch features exist and enable coupons; with
        // no cache it is hidden.
        SwitchFeatures switchFeatures = SwitchFeatureCache.getInstance().getFeatures();
        boolean isCouponAvailable = switchFeatures != null && switchFeatures.isCouponAvailable();
        if (isCouponAvailable) {
            addCoupon.setVisibility(View.VISIBLE);
        } else {
            addCoupon.setVisibility(View.GONE);
        }

        // Fetches unless both the print info and the price info are already set; otherwise the
        // views are drawn from what is held.
        if (printAdditionalInformation == null || printSubscriptionPriceInfo == null) {
            fetchSubscriptionData();
        } else {
            updatePriceViews();
            updateCampaignText();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing first stops a pending fetch from calling back into views or dialogs of a
        // destroyed activity.
        disposables.dispose();
        progressDialog.dismiss();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(paymentResultReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }
}
