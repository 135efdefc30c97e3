/*
 * Lets the user invite a relative by name and then share the invitation. The launching intent
 * carries a relative type (1, 2, 99, or 0 when absent). That type picks the name hint and is sent
 * with the typed name to the invitation API when submit is pressed. The response gives a short URL
 * and an expiry time, which are combined with the children's nicknames into a message. A bottom
 * sheet then offers sharing it by LINE, mail or another app, or cancelling. The pending request is
 * held in subscriptions and dropped in onDestroy.
 */
package com.sylavo.tfam.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.Kid;
import com.sylavo.tfam.api.structure.KindredInvitation;
import com.sylavo.tfam.apiservice.ApiProvider;
import com.sylavo.tfam.apiservice.IntentFactory;
import com.sylavo.tfam.data.ComponentLocator;
import com.sylavo.tfam.view.CustomTextInputLayout;
import app.calendar.ui.LoadingDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class KindredInvitationActivity extends AppCompatActivity {
  // Action of the menu entry that only closes the share menu
  private static final String cancelAction = KindredInvitationActivity.class.getName() + ".action.INTERNAL_ACTION_CANCEL";

  @BindView(R.id.container) ViewGroup container;
  @BindView(R.id.form_name_edit_text) EditText nameEditText;
  @BindView(R.id.form_name_text_input_layout) CustomTextInputLayout nameTextInputLayout;
  @BindView(R.id.submit_button) Button submit;

  /**
   * Holds the request started by onSubmitClicked. After onDestroy unsubscribes it, no callback
   * reaches the views of a finished activity.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();
  private LoadingDialog loadingDialog;

  public static Intent createIntent(Context context) {
    return new Intent(context, KindredInvitationActivity.class);
  }

  /**
   * The extra set here (1 grandfather, 2 grandmother, 99 other) is read back by getInvitationType
   * and sent to the server unchanged. createIntent alone leaves it absent, which reads as 0.
   */
  public static Intent createGrandfatherIntent(Context context) {
    Intent intent = createIntent(context);
    intent.putExtra("invitation_kindred_type", 1);
    return intent;
  }

  public static Intent createGrandmotherIntent(Context context) {
    Intent intent = createIntent(context);
    intent.putExtra("invitation_kindred_type", 2);
    return intent;
  }

  public static Intent createOtherIntent(Context context) {
    Intent intent = createIntent(context);
    intent.putExtra("invitation_kindred_type", 99);
    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_kindred_invitation);
    ButterKnife.bind(this);

    loadingDialog = new LoadingDialog(this);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    int type = getInvitationType();
    // Only the hint depends on the type. An unknown or missing type, such as 0 from createIntent,
    // falls back to the generic form hint.
    switch (type) {
      case 1:
        nameEditText.setHint(getString(R.string.hint_kindred_name_grandfather));
        break;
      case 2:
        nameEditText.setHint(getString(R.string.hint_kindred_name_grandmother));
        break;
      case 99:
        nameEditText.setHint(getString(R.string.hint_kindred_name_other));
        break;
      default:
        nameEditText.setHint(getString(R.string.input_form_hint));
        break;
    }

    nameEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
          nameTextInputLayout.setError(getString(R.string.error_kindred_invitation_form_name));
          submit.setEnabled(false);
        } else {
          submit.setEnabled(true);
        }
      }
    });
  }

  @Override
  public void onDestroy() {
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

  @OnClick(R.id.submit_button) void onSubmitClicked() {
    // An empty name moves focus to the field, and no request or loading dialog is started.
    if (!validateName()) {
      return;
    }

    // The dialog stays up until onCompleted or onError dismisses it. onNext has already shown the
    // share menu by then.
    loadingDialog.show();

    // The sheet and its adapter are created before the request but filled and shown only in
    // onInvitationReceived, once the token has arrived.
    final SettingBottomSheetDialog menu = new SettingBottomSheetDialog(container, getLayoutInflater());
    final SettingBottomSheetDialog.BottomMenuAdapter menuAdapter = new SettingBottomSheetDialog.BottomMenuAdapter() {
      @Override
      public void onItemSelected(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        String packageName = intent.getPackage();

        // The cancel entry is recognised by its private action and only closes the sheet. Any
        // other entry is a share intent. If some app can handle it, it starts through a chooser
        // and this activity finishes; otherwise a toast appears and the activity stays open.
        if (!TextUtils.isEmpty(action) && action.equals(cancelAction)) {
          menu.dismiss();
        } else if (IntentFactory.canResolve(KindredInvitationActivity.this, intent)) {
          menu.dismiss();
          startActivity(Intent.createChooser(intent, null));
          finish();
        } else {
          menu.dismiss();
          Toast.makeText(KindredInvitationActivity.this, R.string.error_not_install_the_app, Toast.LENGTH_SHORT).show();
        }
      }
    };

    // The request runs on the io scheduler and its callbacks on the main thread, so onNext and
    // onError may touch views. Placing observeOn before subscribeOn does not change where
    // subscribeOn applies.
    subscriptions.add(ApiProvider.getService(this)
        .getKindredInvitationToken(getInvitationType(), nameEditText.getText().toString())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<KindredInvitation>() {
          @Override
          public void onNext(KindredInvitation kindredInvitation) {
            onInvitationReceived(kindredInvitation);
          }

          @Override
          public void onCompleted() {
            loadingDialog.dismiss();
          }

          @Override
          public void onError(Throwable e) {
            loadingDialog.dismiss();
            e.printStackTrace();

            // An unresolvable host, typically no connection, gets the offline message. Every other
            // failure is reported as a server error.
            if (e instanceof UnknownHostException) {
              new AlertDialog.Builder(KindredInvitationActivity.this)
                  .setMessage(R.string.error_offline)
                  .setPositiveButton(android.R.string.ok, null)
                  .show();
            } else {
              new AlertDialog.Builder(KindredInvitationActivity.this)
                  .setMessage(R.string.error_server_internal)
                  .setPositiveButton(android.R.string.ok, null)
                  .show();
            }
          }

          void onInvitationReceived(KindredInvitation invite) {
            final String url = invite.getTranShortUrl().getUrl();
            Calendar cal = Calendar.getInstance();
            // The expiry arrives in seconds while Date takes milliseconds. For example, 1500000000
            // becomes 1500000000000 ms.
            cal.setTime(new Date(invite.getFamilyInvite().getInvitationCodeExpire() * 1000L));
            String expire = String.valueOf(DateFormat.format("yyyy/MM/dd kk:mm", cal));
            String nickname = getChildrenNicknames();
            String title = getString(R.string.kindred_invitation_message_title);
            // The argument order (nicknames twice, then URL, then expiry) must match the
            // placeholders of kindred_invitation_message_description.
            String message = getString(R.string.kindred_invitation_message_description, nickname, nickname, url, expire);

            // Entries appear in this order. The last one carries only cancelAction, so
            // onItemSelected treats it as cancel rather than as a share.
            menuAdapter.addItem(Pair.create(getString(R.string.kindred_invitation_menu_item_by_line),
                IntentFactory.createLineIntent(message)));
            menuAdapter.addItem(Pair.create(getString(R.string.kindred_invitation_menu_item_by_mail),
                IntentFactory.createMailIntent(title, message)));
            menuAdapter.addItem(Pair.create(getString(R.string.kindred_invitation_menu_item_by_other_app),
                IntentFactory.createShareIntent(message)));
            menuAdapter.addItem(Pair.create(getString(android.R.string.cancel), new Intent().setAction(cancelAction)));

            menu.setMenuAdapter(menuAdapter, true);
            menu.show();
          }
        }));
  }

  private int getInvitationType() {
    // Returns 0 when the intent has no type extra.
    return getIntent().getIntExtra("invitation_kindred_type", 0);
  }

  private boolean validateName() {
    boolean valid = true;

    if (TextUtils.isEmpty(nameEditText.getText().toString())) {
      nameTextInputLayout.setError(getString(R.string.error_kindred_invitation_form_name));
      valid = false;
    }

    if (valid) {
      nameTextInputLayout.setError(null);
    } else {
      nameEditText.requestFocus();
    }

    return valid;
  }

  /**
   * Joins the non-empty nicknames of the cached family's kids with ", ". For example, Kai, an
   * empty name and Mio give "Kai, Mio". With no manager, no kid list or no non-empty nickname, the
   * fallback string is returned instead.
   */
  private String getChildrenNicknames() {
    List<String> names = new ArrayList<>();
    FamilyManagerInfo manager = ComponentLocator.getInstance().getFamilyManagerInfo();
    // Only the manager and the kid list are null-checked, so getFamily() must not return null when
    // a manager exists.
    if (manager != null && manager.getFamily().getKids() != null) {
      for (Kid kid : manager.getFamily().getKids()) {
        String nickname = kid.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
          names.add(nickname);
        }
      }
    }

    String nickname = TextUtils.join(", ", names);
    if (TextUtils.isEmpty(nickname)) {
      nickname = getString(R.string.kindred_invitation_message_no_children_nickname);
    }

    return nickname;
  }
}
