/*
 * Builds intents that open a carrier payment page (au, docomo or SoftBank paths under the base
 * URL) and shows that page in a JavaScript-enabled WebView. Each factory method stores the
 * finished URL under "load_url", and onCreate reads it back and loads it. onCreate also builds the
 * success, error and cancel URLs from the same base URL. Back exits at once only on those URLs and
 * otherwise asks first. NetworkManager is attached in onCreate and released in onDestroy.
 */
package com.sylavo.tfam.print;

import app.screens.WebUrlProvider;
import com.sylavo.tfam.R;

import network.NetworkManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.calendar.ui.LoadingDialog;

public class CareerPaymentWebViewActivity extends AppCompatActivity
{
	WebView webView;

	/**
	 * Starts empty so isTerminalUrl returns false for any url until onCreate fills in the real
	 * list.
	 */
	private String[] terminalUrls = new String[0];
	private String successUrl;
	private LoadingDialog progressDialog;

	public static Intent createAuIntent(final Context context,
	                                    final PrintSubscriptionInfo subscriptionInfo,
	                                    final int paymentType)
	{
		// AUのURLを構築
		String url = WebUrlProvider.getBaseUrl(context) + "/sbp/au";
		// 必要情報のURLSearchParams設定を追加
		if (subscriptionInfo != null) url = subscriptionInfo.buildUri(url);
		// paymentType が 1 以外なら resume パラメータを追加
		if (paymentType != 1) {
			// For example, paymentType 1 keeps the URL as built, while 0 or 2 adds resume=1,
			// joined with & when buildUri already added a query.
			url = Uri.parse(url).buildUpon().appendQueryParameter("resume", "1").build().toString();
		}
		// Intentを作成
		Intent intent = new Intent(context, CareerPaymentWebViewActivity.class);
		// onCreate reads this same "load_url" key, so the two must stay in step.
		intent.putExtra("load_url", url);
		return intent;
	}

	public static Intent createDocomoIntent(final Context context,
	                                        final PrintSubscriptionInfo subscriptionInfo,
	                                        final int paymentType)
	{
		// DocomoのURLを構築
		String url = WebUrlProvider.getBaseUrl(context) + "/sbp/docomo";
		// 必要情報のURLSearchParams設定を追加
		if (subscriptionInfo != null) url = subscriptionInfo.buildUri(url);
		// paymentType が 1 以外なら resume パラメータを追加
		if (paymentType != 1) {
			// Same resume rule as the au intent: any paymentType other than 1 adds resume=1.
			url = Uri.parse(url).buildUpon().appendQueryParameter("resume", "1").build().toString();
		}
		// Intentを作成
		Intent intent = new Intent(context, CareerPaymentWebViewActivity.class);
		intent.putExtra("load_url", url);
		return intent;
	}

	public static Intent createSoftbankIntent(final Context context,
	                                          final PrintSubscriptionInfo subscriptionInfo,
	                                          final int paymentType)
	{
		// SoftBankのURLを構築
		String url = WebUrlProvider.getBaseUrl(context) + "/sbp/softbank";
		// 必要情報のURLSearchParams設定を追加
		if (subscriptionInfo != null) url = subscriptionInfo.buildUri(url);
		// paymentType が 1 以外なら resume パラメータを追加
		if (paymentType != 1) {
			// Same resume rule as the other two factories.
			url = Uri.parse(url).buildUpon().appendQueryParameter("resume", "1").build().toString();
		}
		// Intentを作成
		Intent intent = new Intent(context, CareerPaymentWebViewActivity.class);
		intent.putExtra("load_url", url);
		return intent;
	}

	/**
	 * True when the given url starts with some terminal URL. A null url throws from startsWith.
	 */
	private boolean isTerminalUrl(String url){
		for (String terminalUrl: terminalUrls) {
			if (url.startsWith(terminalUrl)) return true;
		}
		return false;
	}

	private boolean isSuccessUrl(String url) {
		// Tests whether successUrl begins with the given url, so both the full success URL and any
		// shorter prefix of it give true.
		return successUrl.startsWith(url);
	}

	/**
	 * Links to this exact string close the screen through shouldOverrideUrlLoading instead of
	 * loading a page.
	 */
	private static boolean isNativeCloseUrl(String url){ return url.equals("native://close"); }

	private void onExitConfirmed(DialogInterface dialog, int which) { finish(); }

	@Override
	public void onBackPressed() {
		// Back never steps through WebView history: on an end page it exits, and anywhere else it
		// asks before leaving.
		if (isTerminalUrl(webView.getUrl())) {
			super.onBackPressed();
		} else {
			showCancelConfirmDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_au_web_view);

		webView = (WebView)findViewById(R.id.au_webView);
		// 利用終了判定
		successUrl = WebUrlProvider.getBaseUrl(this) + "/sbp/success";
		// The success URL is one of the end pages, so Back leaves without a prompt once payment
		// succeeds.
		terminalUrls = new String[] {
				successUrl,
				WebUrlProvider.getBaseUrl(this) + "/sbp/error",
				WebUrlProvider.getBaseUrl(this) + "/sbp/cancel",
		};
		progressDialog = new LoadingDialog(this);

		//JavaScriptの使用を許可する
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDialog.dismiss();
				isSuccessUrl(url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				if (isNativeCloseUrl(url)) {
					finish();
					// Returning true keeps the WebView from trying to load the pseudo URL.
					return true;
				}
				// auのスキームはWebViewで読み込まない
				if (url.startsWith("control-auoneidsetting://") || url.startsWith("au")) {
					return true;
				}
				// False lets the WebView load every other URL itself.
				return false;
			}
		});

		// ページタイトルの更新
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Uses the page title only when it is non-empty and is not part of the current
				// URL, so titles that just repeat the address leave the activity title unchanged.
				if (!TextUtils.isEmpty(title) && !view.getUrl().contains(title)) {
					setTitle(title);
				}
			}
		});

		NetworkManager.attach(this);

		webView.loadUrl(getIntent().getStringExtra("load_url"));

		// The caller gets RESULT_OK however the screen ends, because nothing later changes the
		// result.
		setResult(RESULT_OK);
	}

	@Override
	public void onDestroy()
	{
		// Releases the NetworkManager attached in onCreate before the WebView is destroyed.
		NetworkManager.release();
		// WebViewの破棄
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		// ページ読み込みを中断
		webView.stopLoading();
		super.onPause();
	}

	private void showCancelConfirmDialog() {
		// OK finishes the activity through onExitConfirmed, and Cancel (null listener) only closes
		// the dialog.
		new AlertDialog.Builder(this)
				.setMessage(R.string.sbp_career_cencel_text)
				.setPositiveButton(android.R.string.ok, this::onExitConfirmed)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
