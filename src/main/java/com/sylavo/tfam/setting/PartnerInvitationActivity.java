/*
 * Shows the partner invitation page in a WebView and lets the user share an invitation by LINE or
 * e-mail. Pressing submit opens a two-entry list, and the chosen index goes to shareInvitation.
 * That method loads the family manager info and turns its user into a title-and-message pair. It
 * then builds the matching share intent off the main thread and starts it through a chooser on the
 * main thread. A loading dialog covers the request. onDestroy detaches the activity from
 * ActivityHolder, dismisses the dialog and drops pending subscriptions.
 */
package com.sylavo.tfam.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylavo.tfam.BaseUrlProvider;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.apiservice.ActivityHolder;
import com.sylavo.tfam.apiservice.ApiResponse;
import com.sylavo.tfam.apiservice.IntentFactory;
import com.sylavo.tfam.apiservice.InvitationMessageFactory;
import com.sylavo.tfam.data.ComponentLocator;
import app.calendar.ui.LoadingDialog;

import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PartnerInvitationActivity extends AppCompatActivity {
  @BindView(R.id.browser) WebView webView;

  private CompositeSubscription subscriptions = new CompositeSubscription();
  private LoadingDialog loadingDialog;

  public static Intent createIntent(Context context) {
    return new Intent(context, PartnerInvitationActivity.class);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_partner_invitation);
    ButterKnife.bind(this);

    loadingDialog = new LoadingDialog(this);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Registered with ActivityHolder for the activity's lifetime; onDestroy detaches it.
    ActivityHolder.attach(this);
    // The page address is the current environment's base URL followed by /ext/pairing/invitation,
    // so the environment decides which page is shown.
    webView.loadUrl(BaseUrlProvider.getEnvironment(this).getUrl() + "/ext/pairing/invitation");
  }

  @Override
  public void onDestroy() {
    ActivityHolder.detach();
    // Dismissing here keeps the loading dialog from outliving its window when the activity is
    // destroyed mid-request.
    loadingDialog.dismiss();
    subscriptions.unsubscribe();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @OnClick(R.id.submit) void onClickSubmitButton() {
    final CharSequence[] items = new CharSequence[]{
        getText(R.string.partner_invitation_share_button_line),
        getText(R.string.partner_invitation_share_button_email)
    };

    new AlertDialog.Builder(this)
        .setItems(items, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The tapped index doubles as the share type for createInvitationIntent. 0 is LINE and
            // 1 is e-mail, matching the order of items.
            switch (which) {
              case 0:
              case 1:
                shareInvitation(which);
                break;
            }
          }
        })
        .show();
  }

  private void shareInvitation(final int type) {
    subscriptions.add(createInvitationIntent(type)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(new Action0() {
          @Override
          public void call() {
            loadingDialog.show();
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Intent>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // Errors dismiss the dialog, then show the offline alert for an unresolvable host and
            // the server error alert otherwise.
            timber.log.Timber.e(e);
            loadingDialog.dismiss();
            if (e instanceof UnknownHostException) {
              showOfflineError();
            } else {
              showServerError();
            }
          }

          @Override
          public void onNext(Intent intent) {
            onShareReady(intent);
          }

          // The chooser starts only if some app can handle the intent; otherwise a toast reports
          // the missing app. Unlike the relative invitation, this activity stays open afterwards.
          void onShareReady(Intent intent) {
            loadingDialog.dismiss();
            if (IntentFactory.canResolve(PartnerInvitationActivity.this, intent)) {
              startActivity(Intent.createChooser(intent, null));
            } else {
              Toast.makeText(PartnerInvitationActivity.this, R.string.error_not_install_the_app, Toast.LENGTH_SHORT).show();
            }
          }
        }));
  }

  // 0: LINE, 1: e-mail, otherwise: any app that accepts shared text
  private Observable<Intent> createInvitationIntent(final int type) {
    return ComponentLocator.getInstance().loadFamilyManagerInfo(this)
        .map(new Func1<ApiResponse<FamilyManagerInfo>, Pair<String, String>>() {
          @Override
          public Pair<String, String> call(ApiResponse<FamilyManagerInfo> familyManagerInfoApiResponse) {
            // The pair's first value is used as the mail title and its second as the message body.
            // Only the mail intent uses both values.
            return InvitationMessageFactory.create(PartnerInvitationActivity.this.getApplicationContext(),
                familyManagerInfoApiResponse.getBody().getUser());
          }
        })
        .map(new Func1<Pair<String, String>, Intent>() {
          @Override
          public Intent call(Pair<String, String> uuidIntentPair) {
            switch (type) {
              case 0:
                return IntentFactory.createLineIntent(uuidIntentPair.second);
              case 1:
                return IntentFactory.createMailIntent(uuidIntentPair.first, uuidIntentPair.second);
              default:
                return IntentFactory.createShareIntent(uuidIntentPair.second);
            }
          }
        });
  }

  private void showOfflineError() {
    new AlertDialog.Builder(PartnerInvitationActivity.this)
        .setMessage(R.string.error_offline)
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }

  private void showServerError() {
    new AlertDialog.Builder(PartnerInvitationActivity.this)
        .setMessage(R.string.error_server_internal)
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }
}
