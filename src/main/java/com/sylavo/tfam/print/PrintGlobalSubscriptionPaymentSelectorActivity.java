/*
 * Shows the monthly price of a print subscription and lets the user register or change the card
 * that pays for it. onCreate reads the payment type, payment status and optional subscription info
 * from the intent, picks which of the register, update and payment-method controls are visible,
 * then either redraws from price fields that are already set or calls loadData. loadData fetches
 * the print data and the subscription price together, stores them in fields, and fills the views
 * only when both requests have completed. Card screens started from here report back through
 * onActivityResult, and the update service's outcome arrives as a local broadcast caught by
 * resultReceiver.
 */
package com.sylavo.tfam.print;

import app.screens.PrintMenuItem;

import app.network.ApiClientProvider;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import androidx.core.util.Pair;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.error.ErrorMapper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import icepick.Icepick;

import app.network.Logger;

import dates.DateParser;

import app.calendar.ui.LoadingDialog;

import com.sylavo.tfam.CommonDialogFragment;
import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.api.structure.PrintAdditionalInformation;
import com.sylavo.tfam.api.structure.PrintSubscriptionPriceInfo;
import com.sylavo.tfam.api.structure.PrintV3;
import com.sylavo.tfam.print.service.PrintSubscriptionCreditCardUpdateService;
import com.sylavo.tfam.view.PrintPaymentDetailView;
import com.sylavo.tfam.view.PrintPaymentSelectView;

import io.reactivex.rxjava3.core.Observable;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the dialog listener so that closing the error dialog ends this screen, and the update
 * listener so that confirming the plan dialog starts the card update service.
 */
public class PrintGlobalSubscriptionPaymentSelectorActivity extends AppCompatActivity
        implements CommonDialogFragment.OnDialogActionListener,
        PrintSubscriptionUpdateDialogFragment.UpdateListener
{

	/**
	 * These views are looked up in onCreate, so any method that touches them must run after
	 * setContentView there.
	 */
	TextView campaignTextView;
	PrintPaymentDetailView campaignPaymentDetailView;
	PrintPaymentDetailView monthlyPaymentDetailView;
	PrintPaymentSelectView registerSelectView;
	PrintPaymentSelectView updateSelectView;

	TextView orderCountView;

	private LoadingDialog progressDialog;

	/**
	 * orderCount, monthlyPrice and currencyCode are copied from the last price response and passed
	 * to the plan dialog; until a load completes they hold 0, 0.0 and null.
	 */
	int orderCount;

	double monthlyPrice;

	String currencyCode;

	private final CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * Read from the intent with a default of 0. The values 0 and 2 mean register mode and any
	 * other value shows the update controls; the value is also handed to the update service.
	 */
	int paymentType;

	int paymentStatus;

	/**
	 * printAdditionalInformation and printSubscriptionPriceInfo are set together by
	 * applyLoadResult. onCreate skips the network load only when both are non-null.
	 */
	PrintAdditionalInformation printAdditionalInformation;

	PrintSubscriptionPriceInfo printSubscriptionPriceInfo;

	/**
	 * Without subscription info the update control stays hidden, and choosing a new card opens the
	 * plain card editor instead of the subscription card screen.
	 */
	public static Intent createIntent(
			Context context,
			int paymentType,
			int paymentStatus)
	{
		return createIntentWithInfo(context, null, paymentType, paymentStatus);
	}

	public static Intent createIntentWithInfo(
			Context context,
			PrintSubscriptionInfo info,
			int paymentType,
			int paymentStatus)
	{
		// These extra keys must match the ones read in onCreate, loadData, onCardTypeSelected,
		// onRegisterClicked and onUpdateConfirmed.
		return new Intent(context, PrintGlobalSubscriptionPaymentSelectorActivity.class)
				.putExtra("subscription_info", info)
				.putExtra("payment_type", paymentType)
				.putExtra("payment_status", paymentStatus);
	}

	private void loadData()
	{
		// The isShowing check means a repeated call, such as the reload for request 1003, does not
		// show the dialog a second time.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		PrintSubscriptionInfo subscriptionInfo = getIntent().getParcelableExtra("subscription_info");
		// The price request receives the count difference from the subscription info, or 0 when
		// there is no info.
		int previousOrderCount = subscriptionInfo == null ? 0 : subscriptionInfo.getCountDifference();

		// Each request produces one value, so combineLatest emits a single pair once both have
		// answered. An error from either request goes to handleLoadError, and the completion
		// callback then never runs.
		disposables.add(
				Observable.combineLatest(
						ApiClientProvider.getApiService(this).getPrintV3(DateParser.getCurrent().getValue()).toObservable(),
						ApiClientProvider.getApiService(this).printsSubscriptionsPrice(previousOrderCount).toObservable(),
						(v, info) -> {
							return Pair.create(v, info);
						}
				)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						result -> applyLoadResult(result),
						e -> handleLoadError(e),
						() -> onLoadComplete()
				)
		);
	}

	/**
	 * Only stores the results in fields. The views are filled afterwards in onLoadComplete, which
	 * runs once both sources have completed.
	 */
	private void applyLoadResult(Pair e) throws Throwable
	{

		printAdditionalInformation = ((PrintV3) e.first).getAdditionalInformation();
		printSubscriptionPriceInfo = (PrintSubscriptionPriceInfo) e.second;
		orderCount = printSubscriptionPriceInfo.getPriceInfo().getTotalCount();
		monthlyPrice = ((PrintSubscriptionPriceInfo) e.second).getPriceInfo().getTotalPrice();
		currencyCode = ((PrintSubscriptionPriceInfo) e.second).getPriceInfo().getCurrencyCode();
	}

	private void handleLoadError(Throwable e) throws Throwable
	{
		Logger.error(e);

		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// Both dialogs use the tag errorDialog, which onDialogClosed matches, so any load failure
		// ends the screen once the dialog is closed.
		if (e instanceof UnknownHostException)  {
			CommonDialogFragment.newInstance(R.string.message_network_unavailable_error)
					.show(getSupportFragmentManager(), "errorDialog");
		} else {
			CommonDialogFragment.newInstance(R.string.message_program_error)
					.show(getSupportFragmentManager(), "errorDialog");
		}
	}

	private void onLoadComplete() throws Throwable
	{
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		updatePriceViews();

		updateCampaignText();
	}

	private void onCardTypeSelected(List<String> items, String registNewCardment, DialogInterface dialogInterface, int which)
	{

		// When this screen was started with startActivityForResult, getCallingActivity is
		// non-null, so 1002 is used and the OK result is passed back to the caller; otherwise 1001
		// sends the user to the home subscription page.
		int requestCode = getCallingActivity() != null ? 1002 : 1001;

		String selected = items.get(which);

		PrintSubscriptionInfo subscriptionInfo = getIntent().getParcelableExtra("subscription_info");

		// Only the register entry is acted on. With no subscription info the generic card editor
		// opens; otherwise the subscription card screen opens with that info.
		if (registNewCardment.equals(selected)) {
			if (subscriptionInfo == null) {
				startActivityForResult(PrintEditCreditCardActivity.Companion.createIntent(this), requestCode);
			} else {
				startActivityForResult(PrintSubscriptionCreditCardActivity.createIntent(this, subscriptionInfo), requestCode);
			}
		}
	}

	private void onHelpClicked(View v)
	{
		openWebView();
	}

	private void onPaymentMethodClicked(View v)
	{
		showPaymentMethodDialog();
	}

	/**
	 * The card screen is started without a request code, so this screen gets no result from it; on
	 * success that screen goes to the home page itself.
	 */
	private void onRegisterClicked(View v)
	{
		startActivity(
				PrintSubscriptionCreditCardActivity.createIntent(
						this,
						(PrintSubscriptionInfo) getIntent().getParcelableExtra("subscription_info")
				)
		);
	}

	private void onEditClicked(View v)
	{
		showUpdateDialog();
	}

	/**
	 * Before a load completes, the plan dialog receives a count of 0, a price of 0.0 and a null
	 * currency.
	 */
	private void showUpdateDialog()
	{
		PrintSubscriptionUpdateDialogFragment.newInstance(
				orderCount,
				monthlyPrice,
				currencyCode
		).show(getSupportFragmentManager(), "print_payment_edit_dialog_fragment");
	}

	/**
	 * Receives results matching ErrorMapper.createIntentFilter(), including those of the update service
	 * started in onUpdateConfirmed. On success it opens the home subscription page with CLEAR_TOP;
	 * any other result closes this screen.
	 */
	private final BroadcastReceiver resultReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (ErrorMapper.isSuccess(context, intent.getStringExtra("result_message"))) {
				startActivity(
						HomeActivity.newInitialPageIntent(context, PrintMenuItem.SUBSCRIPTION.rank())
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				);
			} else {
				finish();
			}
		}
	};

	private void updatePriceViews()
	{

		// Before prices load, the count and both prices stay 0, the detail lists are empty, and
		// the coupon label stays hidden. The locals shadow the fields of the same names and leave
		// those fields untouched.
		boolean isBasePriceLoaded = printSubscriptionPriceInfo != null;

		int orderCount = 0;
		double monthlyPrice = 0;
		double campaignPrice = 0;

		List monthlyDetails = isBasePriceLoaded ? printSubscriptionPriceInfo.getPriceInfo().getMonthlyDetails() : new ArrayList<>();
		List campaignDetails = isBasePriceLoaded ? printSubscriptionPriceInfo.getPriceInfo().getCampaignDetails() : new ArrayList<>();
		boolean isCouponLabelVisible = false;

		if (isBasePriceLoaded) {
			orderCount = printSubscriptionPriceInfo.getPriceInfo().getTotalCount();
			monthlyPrice = printSubscriptionPriceInfo.getPriceInfo().getTotalPrice();
			campaignPrice = printSubscriptionPriceInfo.getPriceInfo().getCampaignTotalPrice();

			// The coupon label is shown only when the coupon price is strictly above zero.
			if (printSubscriptionPriceInfo.getPriceInfo().getCouponPrice() > 0) {
				isCouponLabelVisible = true;
			}
		}

		orderCountView.setText(getString(R.string.cards_plural_count_every_month, orderCount));
		String currencyCode = printSubscriptionPriceInfo.getPriceInfo().getCurrencyCode();

		campaignPaymentDetailView.setPriceText(campaignPrice, currencyCode);
		campaignPaymentDetailView.setDetailList(campaignDetails, currencyCode);
		campaignPaymentDetailView.setCouponLabelVisibility(isCouponLabelVisible);

		monthlyPaymentDetailView.setPriceText(monthlyPrice, currencyCode);
		monthlyPaymentDetailView.setDetailList(monthlyDetails, currencyCode);

	}

	private void updateCampaignText()
	{
		// Fills the [campaign_price] placeholder in the card form text with the campaign total,
		// formatted through the label string resource.
		if (printAdditionalInformation != null && printAdditionalInformation.campaignTexts != null && printSubscriptionPriceInfo != null) {

			String message = printAdditionalInformation.campaignTexts.cardRegistForm;

			if (!TextUtils.isEmpty(message)) {
				campaignTextView
						.setText(
								message.replace(
										"[campaign_price]",
										getString(
												R.string.label_print_payment_campaign_price,
												printSubscriptionPriceInfo.getPriceInfo().getCampaignTotalPrice()
										)
								)
						);

				campaignTextView.setVisibility(View.VISIBLE);
			}
		} else {
			// The view is hidden when the additional information, its campaign texts or the price
			// info is missing.
			campaignTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onUpdateConfirmed()
	{
		// Does nothing without subscription info, because the service property is built from it.
		PrintSubscriptionInfo subscriptionInfo = getIntent().getParcelableExtra("subscription_info");

		if (subscriptionInfo == null) {
			return;
		}

		startService(
				PrintSubscriptionCreditCardUpdateService.createIntent(
						this,
						PrintSubscriptionCreditCardUpdateService.Property.create(
								paymentType,
								subscriptionInfo
						)
				)
		);
	}

	void showPaymentMethodDialog()
	{

		// The list holds one entry. Both the list and its label are passed to the handler, which
		// compares the picked item by its text.
		List<String> items = new ArrayList<>();

		String registNewCardment = getString(R.string.button_label_print_payment_method_register);

		items.add(registNewCardment);

		new AlertDialog.Builder(this)
				.setItems(items.toArray(
						new String[items.size()]),
						(dialog, which) -> {
							onCardTypeSelected(items, registNewCardment, dialog, which);
						})
				.show();
	}

	void openWebView()
	{
		startActivity(WebViewActivity.Companion.createHelpIntent(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled or other non-OK result leaves the screen as it is.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == 1001) {
			startActivity(
					HomeActivity.newInitialPageIntent(this, PrintMenuItem.SUBSCRIPTION.rank())
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			);
		} else if (requestCode == 1002) {
			setResult(Activity.RESULT_OK);
			finish();
		} else if (requestCode == 1003) {
			loadData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print_subscription_payment_select);

		campaignPaymentDetailView = findViewById(R.id.view_campaign_payment_detail);
		monthlyPaymentDetailView = findViewById(R.id.view_monthly_payment_detail);
		registerSelectView = findViewById(R.id.view_register_select);
		updateSelectView = findViewById(R.id.view_update_select);
		orderCountView = findViewById(R.id.label_order_count);
		campaignTextView = findViewById(R.id.label_print_global_register_campaign_text);

		findViewById(R.id.button_help).setOnClickListener((v) -> onHelpClicked(v));

		TextView paymentMethodView = findViewById(R.id.button_payment_method);
		paymentMethodView.setOnClickListener(v -> onPaymentMethodClicked(v));

		progressDialog = new LoadingDialog(this);

		LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, ErrorMapper.createIntentFilter());

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		paymentType = getIntent().getIntExtra("payment_type", 0);

		paymentStatus = getIntent().getIntExtra("payment_status", 0);

		// For example, payment type 1 with subscription info shows the update and payment-method
		// controls and hides register; type 2 shows only register.
		boolean isRegisterMode = paymentType == 0 || paymentType == 2;

		boolean canUpdate = getIntent().getParcelableExtra("subscription_info") != null;

		updateSelectView.setVisibility(!isRegisterMode && canUpdate ? View.VISIBLE : View.GONE);
		paymentMethodView.setVisibility(!isRegisterMode ? View.VISIBLE : View.GONE);
		registerSelectView.setVisibility(!isRegisterMode ? View.GONE : View.VISIBLE);

		if (savedInstanceState != null) {
			Icepick.restoreInstanceState(this, savedInstanceState);
		}

		registerSelectView.setSelectButtonClickListener(v -> onRegisterClicked(v));

		updateSelectView.setSelectButtonClickListener(v -> onEditClicked(v));

		// If both fields are set after restore, the views are drawn without a network call;
		// otherwise loadData fetches the data.
		if (printAdditionalInformation != null && printSubscriptionPriceInfo != null) {
			updatePriceViews();
			updateCampaignText();
		} else {
			loadData();
		}
	}

	@Override
	public void onDestroy()
	{

		// Disposing stops a pending load from touching views after destruction. Unregistering
		// matches the registration made in onCreate.
		disposables.dispose();
		progressDialog.dismiss();

		LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);

		super.onDestroy();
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

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Icepick.saveInstanceState(this, outState);
	}

	@Override
	public void onDialogClosed(String tag)
	{
		// Only the load error dialog closes the screen; dialogs with other tags are ignored.
		if ("errorDialog".equals(tag)) {
			finish();
		}
	}
}
