/*
 * Runs the family-creation entry screen and, for a dummy-email account, deletes that account when
 * the user tries to leave. A create tap logs analytics, marks the first-collection preference and
 * asks FamilySettingViewModel to create the family. The view model's state LiveData shows or hides
 * the loading dialog, and its result LiveData picks a dialog or a navigation. A getMe call sets
 * isDummyAccount; after that, back or the up arrow starts DummyUserDeleteService, and
 * deleteReceiver handles the service's local broadcast. isProcessingService links the two flows:
 * it is set when the delete starts, cleared by the receiver, and blocks family creation and a
 * second delete in between.
 */
package com.sylavo.tfam.entrance.activity;

import app.entrance.viewmodel.FamilySettingViewModel;
import app.network.AppPreferences;
import app.network.Analytics;

import app.calendar.ui.LoadingDialog;

import app.network.ApiClientProvider;
import com.sylavo.tfam.R;
import navigation.NavigationUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.sylavo.tfam.api.structure.Me;
import com.sylavo.tfam.dvd.DvdLocalPush;
import com.sylavo.tfam.entrance.service.DummyUserDeleteService;

public class EntranceFamilySettingActivity extends AppCompatActivity {
    /**
     * Written only from the getMe callback; a getMe error leaves it false.
     */
    boolean isDummyAccount;
    private io.reactivex.rxjava3.disposables.CompositeDisposable disposables;
    /**
     * True from requestDeleteDummyUser until deleteReceiver gets a broadcast; while true, create
     * taps skip the view model and back presses are swallowed.
     */
    boolean isProcessingService;
    private LoadingDialog loadingDialog;
    private FamilySettingViewModel viewModel;

    /**
     * For the delete action, code 1 shows showDeleteSuccessDialog, 5 navigates away and any other
     * code shows the failure dialog; any other action also shows the failure dialog. Every path
     * then clears isProcessingService and hides the loading dialog.
     */
    private final BroadcastReceiver deleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(DummyUserDeleteService.ACTION_DUMMY_USER_DELETE)) {
                // A missing extra reads as 0 and so lands in the failure branch.
                int resultCode = intent.getIntExtra("delete_result_code", 0);
                switch (resultCode) {
                    case 1:
                        showDeleteSuccessDialog();
                        break;
                    case 5:
                        NavigationUtils.navigateAfterDelete(EntranceFamilySettingActivity.this);
                        break;
                    default:
                        showDeleteFailureDialog();
                }
            }else {
                showDeleteFailureDialog();

            }

            isProcessingService = false;
            loadingDialog.dismiss();
        }
    };

    private void showDeleteFailureDialog() {
        new AlertDialog.Builder(EntranceFamilySettingActivity.this).setMessage(R.string.error_unknown).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Shows R.string.error_offline; used for delete result 1 and for view-model results 0 and 2.
     */
    private void showDeleteSuccessDialog() {
        new AlertDialog.Builder(EntranceFamilySettingActivity.this).setMessage(R.string.error_offline).setPositiveButton(android.R.string.ok, null).show();
    }

    private void updateLoadingState(FamilySettingViewModel.FamilySettingState state) {
        switch (state) {
            case Loading:
                loadingDialog.show();
                break;
            case LoadSucceeded:
            case LoadFailed:
                loadingDialog.dismiss();
                break;
        }
    }

    /**
     * 1 shows the failure dialog, 0 and 2 show showDeleteSuccessDialog, 5 navigates onward and
     * calls DvdLocalPush.Companion.clear, and other values are ignored. The switch unboxes the
     * Integer, so the LiveData must not post null.
     */
    private void handleResultCode(Integer resultCode) {
        switch (resultCode) {
            case 1:
                showDeleteFailureDialog();
                break;
            case 0:
            case 2:
                showDeleteSuccessDialog();
                break;
            case 5:
                NavigationUtils.navigateAfterCreate(this);
                DvdLocalPush.Companion.clear(this);
                break;
            default:
                break;
        }
    }

    private void onCreateUserClick(View view) {
        trackCreateUserClick();
    }

    private void trackCreateUserClick() {
        Analytics.logEvent(this, "t_click", new Analytics.EventBuilder(this).setActivity(this).setObjectName("user_create").build());
        AppPreferences.FirstCollectionPreferences.markFirstCollection(this.getApplication());
        if (!isProcessingService) {
            viewModel.createFamily();
        }
    }

    /**
     * Sets the flag and shows the dialog before starting the service so that a back press during
     * the request is ignored; deleteReceiver undoes both.
     */
    private void requestDeleteDummyUser() {
        isProcessingService = true;
        loadingDialog.show();
        startService(DummyUserDeleteService.createIntent(this));
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, EntranceFamilySettingActivity.class);
    }

    @Override
    public void onBackPressed() {
        // isDummyAccount stays false until getMe emits, so leaving before that deletes nothing.
        // A dummy account is deleted before the screen is left; the receiver handles navigation
        if (isDummyAccount) {
            if (!isProcessingService) {
                requestDeleteDummyUser();
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
        icepick.Icepick.restoreInstanceState(this, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(FamilySettingViewModel.class);
        // LiveData delivers to these observers only once the activity is started, so
        // loadingDialog, created below, exists before either callback runs.
        viewModel.getStateLiveData().observe(this, state -> updateLoadingState(state));
        viewModel.getResultLiveData().observe(this, result -> handleResultCode(result));
        setContentView(R.layout.activity_entrance_family_setting);
        Button createButton = (Button) findViewById(R.id.create_family_button);
        createButton.setOnClickListener(v -> onCreateUserClick(v));
        loadingDialog = new LoadingDialog(this);
        // Fetches the current user on an io thread and handles it on the main thread; onError and
        // onComplete do nothing, so a failed fetch keeps the normal back behavior.
        disposables.add(ApiClientProvider.getApiService(this)
                .getMe().toObservable()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Me>() {

                    @Override
                    public void onNext(Me me) {
                        EntranceFamilySettingActivity entranceFamilySettingActivity = EntranceFamilySettingActivity.this;
                        entranceFamilySettingActivity.isDummyAccount = me.getUser().isDummyEmail();

                        // The up arrow needs a dummy account, a non-empty stored delete token and
                        // an action bar; without the token, the back key still triggers the
                        // delete.
                        if(entranceFamilySettingActivity.isDummyAccount && !TextUtils.isEmpty(AppPreferences.getDeleteToken(entranceFamilySettingActivity.getApplicationContext())) && entranceFamilySettingActivity.getSupportActionBar() != null){
                            entranceFamilySettingActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }


                }));
        if (isProcessingService) {
            loadingDialog.show();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DummyUserDeleteService.ACTION_DUMMY_USER_DELETE);
        // LocalBroadcastManager only delivers broadcasts sent within this app's process; the
        // receiver stays registered until onDestroy.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(deleteReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Disposing stops the getMe callback, unregistering keeps late delete results from
        // reaching a destroyed screen, and dismissing keeps the dialog's window from outliving the
        // activity.
        disposables.dispose();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteReceiver);
        loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so for a dummy account it starts the delete
        // just like the back key.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        icepick.Icepick.saveInstanceState(this, outState);
    }
}
