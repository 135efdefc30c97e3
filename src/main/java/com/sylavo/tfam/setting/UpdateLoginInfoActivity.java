/*
 * Hosts the login-information update screen and decides, once family data is available, whether
 * the screen is needed at all. onCreate restores or reads completeBehavior, then uses cached
 * family info or fetches it. routeWithFamilyInfo sends a user whose email is not marked dummy
 * straight to the home page at the OTHERS tab and closes. Otherwise it keeps the screen, with an
 * up button unless the partner tutorial extra is set. The fragment reports success through
 * onComplete, which clears the forced-update flag and either finishes or, for behavior 1, restarts
 * through the splash screen.
 */
package com.sylavo.tfam.setting;

import app.screens.PrintMenuItem;

import app.network.Logger;
import app.network.AppPreferences.UserInfoPreferences;

import app.cloud.FamilyManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.entrance.activity.EntranceWelcomeActivity;

public class UpdateLoginInfoActivity extends AppCompatActivity implements
        UpdateLoginInfoFragment.OnUpdateCallback {

    /**
     * Saved and restored by Icepick across recreation, so the value taken from the launch intent
     * survives configuration changes.
     */
    @icepick.State
    int completeBehavior;
    private io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();


    /**
     * Static bridge the anonymous fetch observer uses to reach the private routing method.
     */
    static void forwardInfo(UpdateLoginInfoActivity updateLoginInfoActivity, FamilyManagerInfo familyManagerInfo) {
        updateLoginInfoActivity.routeWithFamilyInfo(familyManagerInfo);
    }

    private void routeWithFamilyInfo(FamilyManagerInfo info) {
        if (!info.getUser().isDummyEmail()) {
            startActivity(HomeActivity.newInitialPageIntent(this, PrintMenuItem.OTHERS.rank()));
            finish();
        } else if (getSupportActionBar() != null) {
            if (getIntent().getBooleanExtra("is_partner_tutorial", false)) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            } else {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }


    /**
     * All three factories set complete_behavior, defaulting to 0, which makes onComplete simply
     * finish; only a value of 1 restarts the app.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, UpdateLoginInfoActivity.class);
        intent.putExtra("complete_behavior", 0);
        return intent;
    }

    public static Intent createIntentWithBehavior(Context context, int completeBehavior) {
        Intent intent = new Intent(context, UpdateLoginInfoActivity.class);
        intent.putExtra("complete_behavior", completeBehavior);
        return intent;
    }

    public static Intent createPartnerTutorialIntent(Context context, boolean isPartnerTutorial) {
        Intent intent = new Intent(context, UpdateLoginInfoActivity.class);
        intent.putExtra("complete_behavior", 0);
        intent.putExtra("is_partner_tutorial", isPartnerTutorial);
        return intent;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onComplete() {
        setResult(Activity.RESULT_OK);
        UserInfoPreferences.clearForceUpdateUserInfo(getApplicationContext());
        Toast.makeText(this, R.string.new_login_info, Toast.LENGTH_SHORT).show();
        // Example: launched through createIntentWithBehavior with 1, completion builds a new task
        // stack starting at SplashActivity before finishing; any other value, including the
        // default 0, just finishes.
        if (this.completeBehavior != 1) {
            finish();
        } else {
            TaskStackBuilder.create(this).addNextIntent(SplashActivity.createIntent(this)).startActivities();
            finish();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_update_login_info);
        // Without a valid session the welcome screen is started as a fresh task stack; onCreate
        // still goes on to read its state and load family info.
        if (!Logger.hasValidSession(this)) {
            TaskStackBuilder.create(this).addNextIntent(EntranceWelcomeActivity.newIntent(this)).startActivities();
        }
        // A null bundle means a first launch, so the intent supplies the value; on recreation
        // Icepick restores the saved value instead.
        if (bundle == null) {
            this.completeBehavior = getIntent().getIntExtra("complete_behavior", 0);
        } else {
            icepick.Icepick.restoreInstanceState(this, bundle);
        }

        final FamilyManagerInfo familyManagerInfo = FamilyManager.getInstance().getInfo();
        if (familyManagerInfo != null) {
            routeWithFamilyInfo(familyManagerInfo);
        } else {
            this.disposables.add(FamilyManager.fetch(this).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<FamilyManagerInfo>() {
                public void onComplete() {
                }

                public void onNext(FamilyManagerInfo managerInfo) {
                    forwardInfo(UpdateLoginInfoActivity.this, managerInfo);
                }

                // A failed fetch leaves no data to route on, so the screen closes.
                public void onError(Throwable e) {
                    e.printStackTrace();
                    finish();
                }
            }));
        }
    }

    /**
     * Disposing the composite cancels a fetch still in flight, so its observer does not touch a
     * destroyed activity.
     */
    public void onDestroy() {
        this.disposables.dispose();
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        icepick.Icepick.saveInstanceState(this, bundle);
    }

}
