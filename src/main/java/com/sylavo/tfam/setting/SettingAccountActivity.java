/*
 * Shows the account settings screen as one list built from the user's settings fetched from the
 * server. onCreate binds the views and calls loadMeSetting, whose result feeds buildAdapter.
 * buildAdapter stacks headers, menu rows, a chat-read switch and spacers into a MergeAdapter in a
 * fixed section order. Tapping a menu row either opens the row's intent for a result, which
 * reloads the list on success, or, for the logout pseudo action, goes through a dialog to logout2.
 * Each request's subscription goes into one CompositeSubscription that onDestroy unsubscribes, so
 * pending callbacks stop when the screen is destroyed.
 */
package com.sylavo.tfam.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.sylavo.tfam.LeaveActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.fieldmap.SettingUpdateMap;
import com.sylavo.tfam.api.structure.MeSetting;
import com.sylavo.tfam.api.structure.Result;
import com.sylavo.tfam.api.structure.Setting;
import com.sylavo.tfam.apiservice.ApiProvider;
import app.network.Logger;
import com.sylavo.tfam.entrance.activity.EntranceWelcomeActivity;
import com.sylavo.tfam.growth.GrowthTracker;
import app.calendar.ui.LoadingDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;
import com.commonsware.cwac.merge.MergeAdapter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingAccountActivity extends AppCompatActivity {

  /**
   * Request code for the screens opened from here; onActivityResult reloads the settings only for
   * this code together with RESULT_OK.
   */
  private static final int REQUEST = 1001;
  // Pseudo action handled in onMenuClicked instead of starting an activity.
  private static final String ACTION_LOGOUT = "ACTION_LOGOUT";

  /**
   * Set by the view binding class, which also routes this list's item clicks to onMenuClicked.
   */
  @BindView(android.R.id.list) ListView settingList;

  /**
   * Collects every started request so onDestroy can cancel them together.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();
  private LoadingDialog loadingDialog;

  public static Intent createIntent(Context context) {
    return new Intent(context, SettingAccountActivity.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting_account);
    ButterKnife.bind(this);

    this.loadingDialog = new LoadingDialog(this);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    loadMeSetting();
  }

  /**
   * Fetches the settings on an IO thread and builds the list on the main thread. It runs on
   * create, after a child screen returns RESULT_OK and after a failed switch update. Each call
   * replaces the whole adapter, so the rows and the switch state shown always match the values
   * just loaded.
   */
  private void loadMeSetting() {
    if (loadingDialog != null) {
      loadingDialog.show();
    }

    Subscription subscription = ApiProvider.get(this).getMeSetting()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<MeSetting>() {
          @Override public void onNext(MeSetting meSetting) {
            if (loadingDialog != null) {
              loadingDialog.dismiss();
            }
            settingList.setAdapter(buildAdapter(meSetting));
          }

          @Override public void onError(Throwable e) {
            e.printStackTrace();
            if (loadingDialog != null) {
              loadingDialog.dismiss();

            }

            // An UnknownHostException (no network) gets the offline message; any other failure
            // gets the generic load-failed one.
            int errorMsg =
                e instanceof UnknownHostException ? R.string.error_offline : R.string.load_failed;
            new AlertDialog.Builder(SettingAccountActivity.this).setMessage(errorMsg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                  @Override public void onClick(DialogInterface dialog, int which) {
                    // The screen has nothing to show without settings, so confirming the error
                    // leaves it.
                    onBackPressed();
                  }
                })
                .show();
          }

          @Override public void onCompleted() {
          }
        });

    subscriptions.add(subscription);
  }

  @Override protected void onDestroy() {
    // Cancels pending requests before teardown so their callbacks no longer reach this activity's
    // dialogs and views.
    subscriptions.unsubscribe();
    super.onDestroy();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled child screen leaves the list as it is.
    if (resultCode != RESULT_OK) {
      return;
    }

    if (requestCode == REQUEST) {
      loadMeSetting();
    }
  }

  /**
   * Builds the list top to bottom: the login section, the push section with the chat-read switch,
   * then the other section, each followed by a spacer. Headers and spacers are added with enabled
   * set to false. For example, a user whose email is a dummy gets a single update-login row
   * instead of the three login menu rows.
   */
  private MergeAdapter buildAdapter(MeSetting meSetting) {
    final LayoutInflater inflater = LayoutInflater.from(this);
    MergeAdapter builder = new MergeAdapter();

    builder.addView(createHeaderView(inflater, R.string.setting_section_title_login), false);
    if (meSetting.getUser().isDummyEmail()) {
      builder.addView(createUpdateLoginInfoView(inflater), true);
    } else {
      builder.addAdapter(new MenuAdapter(this, createLoginMenuItems(meSetting)));
    }
    builder.addView(createSpaceView(inflater), false);

    builder.addView(createHeaderView(inflater, R.string.setting_section_title_push), false);
    builder.addAdapter(new MenuAdapter(this, createPushMenuItems(meSetting.getSetting())));

    // The switch starts from the chat-read value the server returned.
    builder.addView(createSwitchView(inflater, R.string.setting_menu_chat_indicate,
        meSetting.getSetting().isChatReadOn()));
    builder.addView(createSpaceView(inflater), false);

    builder.addView(createHeaderView(inflater, R.string.setting_section_title_etc), false);
    builder.addAdapter(new MenuAdapter(this, createEtcMenuItems(meSetting)));
    builder.addView(createSpaceView(inflater), false);

    return builder;
  }

  private View createSpaceView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.list_item_setting_space, settingList, false);
  }

  private View createHeaderView(LayoutInflater inflater, int titleId) {
    View headerView = inflater.inflate(R.layout.list_item_setting_header, settingList, false);
    TextView textView = (TextView) headerView.findViewById(R.id.header_title);
    textView.setText(titleId);
    return headerView;
  }

  /**
   * Row used only for dummy-email users. Its description is tinted with the error color, and its
   * own click listener opens the update-login screen with REQUEST, so a successful update reloads
   * the list.
   */
  private View createUpdateLoginInfoView(LayoutInflater inflater) {
    View menuView =
        inflater.inflate(R.layout.list_item_setting_menu_with_description, settingList, false);
    TextView title = (TextView) menuView.findViewById(R.id.menu_title);
    TextView content = (TextView) menuView.findViewById(R.id.menu_content);

    title.setText(R.string.setting_menu_update_login_info_title);
    content.setText(R.string.setting_menu_update_login_info_description);
    content.setTextColor(ContextCompat.getColor(this, R.color.famm_status_error));
    menuView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        startActivityForResult(UpdateLoginInfoActivity.createIntent(SettingAccountActivity.this),
            REQUEST);
      }
    });
    return menuView;
  }

  /**
   * Builds a row whose switch posts the chat-read setting to the server on every change.
   */
  private View createSwitchView(LayoutInflater inflater, int titleId, boolean on) {
    final View view = inflater.inflate(R.layout.list_item_setting_switch, settingList, false);
    TextView textView = (TextView) view.findViewById(R.id.menu_title);
    final SwitchCompat bottonView = (SwitchCompat) view.findViewById(R.id.menu_checkbox);

    // Setting the initial state before attaching the listener keeps list building from sending an
    // update.
    bottonView.setChecked(on);
    bottonView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (loadingDialog != null) {
          loadingDialog.show();
        }

        Subscription subscription =
            ApiProvider.get(getApplicationContext())
                .updateSetting(SettingUpdateMap.fromStatus("attributes[chat_read_config]", isChecked ? 1 : 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                  @Override public void onNext(Result meSetting) {

                    if (loadingDialog != null) {
                      loadingDialog.dismiss();
                    }

                    Snackbar
                        .make(settingList, R.string.setting_chat_success, Snackbar.LENGTH_LONG)
                        .show();
                  }

                  @Override public void onError(Throwable e) {
                    if (loadingDialog != null) {
                      loadingDialog.dismiss();
                    }

                    // Reloading rebuilds the list from the server, which puts the switch back to
                    // the stored value after the failed change.
                    loadMeSetting();

                    Snackbar
                        .make(settingList, R.string.setting_chat_failed, Snackbar.LENGTH_LONG)
                        .show();
                  }

                  @Override public void onCompleted() {

                  }
                });
        subscriptions.add(subscription);
      }
    });

    // Tapping anywhere on the row flips the switch, which then goes through the same listener and
    // request.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        bottonView.setChecked(!bottonView.isChecked());
      }
    });

    textView.setText(titleId);

    return view;
  }

  /**
   * Logout is not a real screen. Its intent only carries the ACTION_LOGOUT action and the
   * dummy-email flag that onMenuClicked reads back.
   */
  private List<SettingMenuItem> createEtcMenuItems(MeSetting meSetting) {
    List<SettingMenuItem> items = new ArrayList<>();

    {
      Intent intent = new Intent(ACTION_LOGOUT);
      intent.putExtra("is_dummy_email", meSetting.getUser().isDummyEmail());
      items.add(new SettingMenuItem(R.string.setting_menu_logout_title, intent,
          "view.setting.logout.open"));
    }

    {
      Intent intent = LeaveActivity.createIntent(this);
      items.add(new SettingMenuItem(R.string.setting_menu_leave_title, intent, null));
    }

    return items;
  }

  /**
   * Each item pairs a title with the intent that onMenuClicked starts for a result. The user's
   * email and the Facebook id are handed to the child screens.
   */
  private List<SettingMenuItem> createLoginMenuItems(MeSetting meSetting) {
    String email = meSetting.getUser().getEmail();
    String facebookId = meSetting.getSetting().getFacebookId();

    List<SettingMenuItem> items = new ArrayList<>();

    items.add(new SettingMenuItem(R.string.setting_menu_change_email_title,
        ChangeEmailActivity.createIntent(this, meSetting.getUser().getEmail()),
        "view.setting.mailchange.open"));

    items.add(new SettingMenuItem(R.string.setting_menu_change_password_title,
        ChangePasswordActivity.createIntent(this, email), "view.setting.passchange.open"));

    items.add(new SettingMenuItem(R.string.setting_menu_facebook_login_title,
        FacebookLoginActivity.createIntent(this, facebookId), "view.setting.fblogin.open"));

    return items;
  }

  private List<SettingMenuItem> createPushMenuItems(Setting setting) {
    List<SettingMenuItem> items = new ArrayList<>();
    // The whole Setting object is wrapped with Parceler so the push screen receives it through the
    // intent.
    items.add(new SettingMenuItem(R.string.setting_menu_push_title,
        PushSettingActivity.createIntent(this, Parcels.wrap(setting)), "view.setting.notif.open"));
    return items;
  }

  /**
   * Handles taps on list rows. Only items that are a SettingMenuItem with a non-null intent act;
   * anything else is ignored. The logout pseudo action opens the logout dialog, and any other
   * intent starts a screen with REQUEST.
   */
  @OnItemClick(android.R.id.list) void onMenuClicked(AdapterView<?> parent, final View view, int position, long id) {
    final Object item = settingList.getItemAtPosition(position);
    if (!(item instanceof SettingMenuItem)) {
      return;
    }

    Intent intent = ((SettingMenuItem) item).getIntent();
    if (intent == null) {
      return;
    }

    if (ACTION_LOGOUT.equals(intent.getAction())) {
      showLogoutDialog(intent.getBooleanExtra("is_dummy_email", false));
    } else {
      startActivityForResult(intent, REQUEST);
    }
  }

  /**
   * Dummy-email users cannot log out, so their dialog offers the update-login screen instead.
   * Other users confirm before logout2 runs.
   */
  private void showLogoutDialog(boolean isDummyEmail) {
    if (isDummyEmail) {
      new AlertDialog.Builder(this)
          .setTitle(R.string.setting_menu_cannot_logout_dialog_title)
          .setMessage(R.string.setting_menu_cannot_logout_dialog_description)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
              startActivityForResult(UpdateLoginInfoActivity.createIntent(SettingAccountActivity.this),
                  REQUEST);
            }
          })
          .setNegativeButton(android.R.string.cancel, null)
          .show();
    } else {
      new AlertDialog.Builder(this)
          .setMessage(R.string.setting_logout_popup)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
              logout2();
            }
          })
          .setNegativeButton(android.R.string.cancel, null)
          .show();
    }
  }

  /**
   * Logs out on the server while the loading dialog is shown. Each result passes through the map
   * step, which calls Logger.onLogout before the empty onNext. On completion the screen closes and
   * the welcome screen starts as a new task stack. On error, a dialog shows the offline or
   * logout-error message and the user stays here.
   */
  public void logout2() {
    if (loadingDialog != null) {
      loadingDialog.show();
    }

    Subscription newLogoutSubscription = ApiProvider
        .get(this)
        .logout()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(new Func1<Result, Result>() {
          @Override public Result call(Result result) {
            Logger.onLogout(SettingAccountActivity.this);
            return result;
          }
        }).subscribe(new Subscriber<Result>() {
          @Override public void onNext(Result result) {
          }

          @Override public void onError(Throwable e) {
            e.printStackTrace();
            loadingDialog.dismiss();

            int errorMsg = e instanceof UnknownHostException ? R.string.error_offline
                : R.string.setting_logout_error;

            new AlertDialog.Builder(SettingAccountActivity.this).setMessage(errorMsg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
          }

          @Override public void onCompleted() {
            loadingDialog.dismiss();

            finish();

            TaskStackBuilder.create(SettingAccountActivity.this)
                .addNextIntent(EntranceWelcomeActivity.createIntent(SettingAccountActivity.this))
                .startActivities();
          }
        });
    subscriptions.add(newLogoutSubscription);
    // Runs as soon as the request is started, not after it completes.
    GrowthTracker.trackLogout(this);
  }

  @Override public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The up arrow behaves like back.
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Lists SettingMenuItem titles inside the merged list. Layout resource 0 is passed because
   * getView inflates its own row layout.
   */
  private static class MenuAdapter extends ArrayAdapter<SettingMenuItem> {

    private final LayoutInflater inflater;

    public MenuAdapter(Context context, List<SettingMenuItem> projects) {
      super(context, 0, projects);
      inflater = LayoutInflater.from(context);
    }

    @Override public View getView(final int position, final View convertView, ViewGroup parent) {
      View view = convertView;
      if (view == null) {
        view = inflater.inflate(R.layout.list_item_setting_menu, parent, false);
        // A new row stores its holder in the tag, so a recycled row skips the view lookup.
        view.setTag(new MenuViewHolder(view));
      }

      MenuViewHolder holder = (MenuViewHolder) view.getTag();

      SettingMenuItem item = getItem(position);
      holder.title.setText(item.getTitleRes());

      return view;
    }
  }

  /**
   * Immutable menu entry: the title resource, the intent to open (null means a tap does nothing)
   * and a tracking key.
   */
  private static class SettingMenuItem {

    private final int titleRes;
    private final Intent intent;
    private final String trackingKey;

    private SettingMenuItem(int titleRes, Intent intent, String trackingKey) {
      this.titleRes = titleRes;
      this.intent = intent;
      this.trackingKey = trackingKey;
    }

    public Intent getIntent() {
      return intent;
    }

    public int getTitleRes() {
      return titleRes;
    }
  }

  /**
   * Binds the menu_title view of a row through the binding class for this holder.
   */
  static class MenuViewHolder {
    @BindView(R.id.menu_title) TextView title;

    public MenuViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
