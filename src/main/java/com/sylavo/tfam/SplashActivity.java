/*
 * Decides where the app goes on launch. After an update check in onStart, startNavigation checks
 * Google Play services and then combines a minimum 1500 ms timer, the onboarding state, a Firebase
 * sign-in check and an account sync into one status code, which onNext turns into the next screen
 * or dialog. Status 8 means the launch intent carries shared media; those URIs are uploaded
 * through PhotoUploadService and VideoEncodingService, after the media permission is asked for if
 * needed. The subscription lives in disposable and is dropped in onStop together with any open
 * dialog, and onStart repeats the whole check.
 */
package com.sylavo.tfam;

import io.reactivex.rxjava3.disposables.Disposable;

import app.cloud.AppSession;
import app.cloud.FamilyManager;
import app.cloud.SwitchFeatureCache;

import app.firebase.FirebaseAuthenticator;
import app.firebase.TimelineMaker;

import app.network.AppPreferences;
import app.network.Analytics;
import app.network.ApiClientProvider;
import app.network.IntentFactory;
import app.network.Optional;
import app.network.PermissionHelper;

import app.update.GentleUpdateController;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sylavo.tfam.api.FammKindredTokenApiManager;
import com.sylavo.tfam.api.Utils;
import com.sylavo.tfam.api.fieldmap.MeUpdateMap;
import com.sylavo.tfam.api.service.FammApiServiceConstants;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.Result;
import com.sylavo.tfam.entrance.activity.EntranceFamilySettingActivity;
import com.sylavo.tfam.entrance.activity.EntranceHowToPairingActivity;
import com.sylavo.tfam.entrance.activity.EntranceNotificationAppealActivity;
import com.sylavo.tfam.entrance.activity.EntranceWelcomeActivity;
import com.sylavo.tfam.kindred.KindredHomeActivity;
import com.sylavo.tfam.setting.UpdateLoginInfoActivity;
import com.sylavo.tfam.transfer.PhotoUploadService;
import com.sylavo.tfam.transfer.TransferSession;
import com.sylavo.tfam.transfer.VideoEncodingService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SplashActivity extends AppCompatActivity {
    /**
     * Play services error dialog, kept so onStop can dismiss it.
     */
    private Dialog playServicesDialog;
    /**
     * Starts as an empty disposable, so onStop can dispose it even before startNavigation has
     * subscribed.
     */
    private Disposable disposable = Disposable.empty();
    private final GentleUpdateController updateController = new GentleUpdateController();
    /**
     * Update dialog or update-login dialog; onStop dismisses it and clears the reference.
     */
    private AlertDialog noticeDialog = null;

    /**
     * Emits whether FirebaseAuthenticator reports a signed-in user; an error becomes false, so a
     * failed sign-in check never fails the combined startup chain.
     */
    private Observable<Boolean> checkSignedIn() {
        return Observable.create(this::emitIsAuthorized).onErrorReturn(e -> returnFalseOnError(e));
    }

    /**
     * Returns true only when Play services reports SUCCESS. A resolvable problem shows Google's
     * non-cancelable fix dialog with request code 9000 and leaves the activity open; any other
     * problem shows a toast and finishes. In both cases navigation does not start.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int status = apiAvailability.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(status)) {
                playServicesDialog = apiAvailability.getErrorDialog(this, status, 9000);
                playServicesDialog.setCancelable(false);
                playServicesDialog.show();
            } else {
                Toast.makeText(this, R.string.splash_play_services_unsupported, Toast.LENGTH_SHORT).show();
                finish();
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Records the launch for AppLaunchChecker; the layout flags let the splash draw behind the
        // system bars.
        androidx.core.app.AppLaunchChecker.onActivityCreate(this);
        findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request made for status 8 in startNavigation; other codes are ignored
        // here.
        if (requestCode == 1) {
            if (permissions.length > 0 && grantResults.length > 0) {
                String result_permission = permissions[0];
                int result_status = grantResults[0];
                // The first of the permissions asked for status 8 (READ_MEDIA_IMAGES on Android 13
                // and later, READ_EXTERNAL_STORAGE before). After a grant, the media is handled
                // only if the intent still carries a MIME type.
                String required = PermissionHelper.getRequiredPermissions()[0];
                if (result_permission.equals(required) && result_status == PackageManager.PERMISSION_GRANTED) {
                    if (getIntent().getType() != null) {
                        handleSharedMedia();
                    }
                } else if (result_permission.equals(required) && result_status == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, PermissionHelper.getDeniedMessage(this, required), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    /**
     * The partner-tutorial flag is read again when HomeActivity opens for status 0 and after
     * shared media.
     */
    public static Intent createTutorialIntent(Context context, boolean partnerTutorial) {
        return new Intent(context, SplashActivity.class).putExtra("is_partner_tutorial", partnerTutorial);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Navigation starts only from this callback, so every return to the foreground reruns the
        // update check and, when no update is needed, the whole startup chain.
        updateController.checkIfNeedUpdateApp(this, (needUpdate) -> onUpdateCheck(needUpdate));
    }

    @Override
    public void onStop() {
        // Dialogs are dismissed so none outlives the visible activity; disposing stops a pending
        // startup result from navigating after the screen is hidden.
        if (noticeDialog != null) {
            if (noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }
            noticeDialog = null;
        }


        if (playServicesDialog != null) {
            playServicesDialog.dismiss();
            playServicesDialog = null;
        }
        disposable.dispose();
        super.onStop();
    }

    /**
     * Picks the onboarding source from the stored mode: 0 goes through the logged-in checks, 1
     * through the logged-out checks, and any other value emits 1 for the welcome screen. The
     * branch and the side effects inside resolveLoggedOutState and resolveLoggedInState run on the
     * calling thread while startNavigation builds the chain, not on the io scheduler.
     */
    private Observable<Integer> resolveOnboardingState() {
        int modeStatus = AppPreferences.ApplicationModePreferences.getApplicationModeStatus(this);
        switch (modeStatus) {
            case 0:
                return resolveLoggedInState();
            case 1:
                return resolveLoggedOutState();
            default:
                return Observable.unsafeCreate(SplashActivity::emitFirstState);
        }
    }

    private static void emitFirstState(Observer e) {
        e.onNext(1);
        e.onComplete();
    }

    /**
     * Emits one empty Optional after syncing; combineStates ignores the value, so only the
     * finished sync matters.
     */
    private Observable<Optional> checkAccountState() {
        return Observable.unsafeCreate(this::updateAndEmitPreferences);
    }

    /**
     * Runs at subscription, on the io scheduler chosen in startNavigation. syncLanguage blocks
     * there on its network call, and only for a logged-in session, while the push state is checked
     * on every run.
     */
    private void updateAndEmitPreferences(Observer emitter) {
        if (AppSession.Companion.getInstance().isLoggedIn(this)) {
            syncLanguage();
        }
        syncPushPermission();
        emitter.onNext(Optional.absent());
        emitter.onComplete();
    }

    private void startNavigation() {
        if (!checkPlayServices()) {
            return;
        }

        // combineLatest emits only after every source has emitted, so the status arrives no sooner
        // than 1500 ms and only once every check has produced a value.
        int minimumSplashDuration = 1500;
        disposable = Observable.combineLatest(
                Observable.timer(minimumSplashDuration, TimeUnit.MILLISECONDS),
                resolveOnboardingState(),
                checkSignedIn(),
                checkAccountState(),
                SplashActivity::combineStates
        ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer status) {
                        Context context = SplashActivity.this;
                        // Most statuses open their screen and finish; 6 shows a dialog instead,
                        // and 8 uploads shared media or asks for permission. A value with no case
                        // does nothing.
                        switch (status) {
                            case 0:
                                Intent intentMain = HomeActivity.newPartnerTutorialIntent(context,
                                        getIntent().getBooleanExtra("is_partner_tutorial", false),
                                        false);
                                startActivity(intentMain);
                                finish();
                                break;
                            case 1:
                                Intent intentEntrance = EntranceWelcomeActivity.newIntent(context);
                                startActivity(intentEntrance);
                                finish();
                                break;
                            case 2:
                                Intent intentFamilySetting = EntranceFamilySettingActivity.getStartIntent(context);
                                startActivity(intentFamilySetting);
                                finish();
                                break;
                            case 5:
                                Intent intentPairing = EntranceHowToPairingActivity.Launcher.createIntent(context);
                                startActivity(intentPairing);
                                finish();
                                break;
                            case 6:
                                // OK opens UpdateLoginInfoActivity through TaskStackBuilder
                                // without finishing the splash; Cancel finishes.
                                noticeDialog = new AlertDialog.Builder(context)
                                        .setMessage(R.string.dialog_message_update_login_info)
                                        .setCancelable(false)
                                        .setPositiveButton(android.R.string.ok,
                                                (dialogInterface, i) -> openUpdateLogin(context, dialogInterface, i))
                                        .setNegativeButton(android.R.string.cancel,
                                                (dialogInterface, i) -> finishActivity(dialogInterface, i))
                                        .show();
                                break;
                            case 7:
                                Intent kindredHomeIntent = KindredHomeActivity.Companion.createIntent(context);
                                startActivity(kindredHomeIntent);
                                finish();
                                break;
                            case 8:
                                // When the media permissions are already held, the shares are
                                // uploaded at once; otherwise the request uses code 1 and
                                // onRequestPermissionsResult continues.
                                if (PermissionHelper.hasRequiredPermissions(SplashActivity.this)) {
                                    handleSharedMedia();
                                } else {
                                    ActivityCompat.requestPermissions(SplashActivity.this,
                                            PermissionHelper.getRequiredPermissions(), 1);
                                }
                                break;
                            case 9:
                                Intent entranceNotificationAppealIntent = EntranceNotificationAppealActivity.Launcher.createIntent(context);
                                startActivity(entranceNotificationAppealIntent);
                                finish();
                                break;
                        }
                    }

                    // An error from the onboarding or account sources ends startup with a toast
                    // and closes the splash; sign-in errors never reach here, because
                    // checkSignedIn turns them into false.
                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        app.network.Logger.v("Splash Error", e);
                        Toast.makeText(SplashActivity.this, R.string.splash_start_failed, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onComplete() {
                    }

                    private static void openUpdateLogin(Context context, DialogInterface dialogInterface,
                                                        int i) {
                        Intent intent = UpdateLoginInfoActivity.createIntentWithBehavior(context, 1);
                        TaskStackBuilder.create(context).addNextIntent(intent).startActivities();
                    }

                    private void finishActivity(DialogInterface dialogInterface, int i) {
                        SplashActivity.this.finish();
                    }
                });
    }

    /**
     * Used for mode 1. A logged-in user goes to the notification appeal (9) when it is still
     * needed, else to KindredHomeActivity (7). Otherwise the mode is disabled and the token
     * manager is reset before 1 is emitted for the welcome screen.
     */
    private Observable<Integer> resolveLoggedOutState() {
        if (app.network.Logger.isLoggedIn(this)) {
            if (needsNotificationPermission()) {
                return Observable.unsafeCreate(SplashActivity::emitPermissionRequired);
            }
            return Observable.unsafeCreate(SplashActivity::emitKindredHomeState);
        }

        AppPreferences.ApplicationModePreferences.disableApplicationMode(this);

        FammKindredTokenApiManager.getInstance(this).reset(this);

        return Observable.unsafeCreate(SplashActivity::emitNotLoggedInState);
    }

    private static void emitNotLoggedInState(Observer e) {
        e.onNext(1);
        e.onComplete();
    }

    /**
     * Used for mode 0. Without a valid session it emits 9 or 1, the same as the logged-out path; a
     * forced user-info update emits 6; otherwise the family state from FamilyManager decides the
     * code.
     */
    private Observable<Integer> resolveLoggedInState() {
        if (!app.network.Logger.hasValidSession(this)) {
            if (needsNotificationPermission()) {
                return Observable.unsafeCreate(SplashActivity::emitPermissionRequiredLoggedOut);
            }
            return Observable.unsafeCreate(SplashActivity::emitLoggedOutIdle);
        }

        if (AppPreferences.UserInfoPreferences.isForceUpdateUserInfo(this)) {
            return Observable.unsafeCreate(SplashActivity::emitUpdateLoginInfoState);
        } else {
            return FamilyManager.fetch(this).map(this::mapFamilyState).map(this::finishStartup);
        }

    }

    private static void emitLoggedOutIdle(Observer e) {
        e.onNext(1);
        e.onComplete();
    }

    private static void emitKindredHomeState(Observer e) {
        e.onNext(7);
        e.onComplete();
    }

    private static void emitUpdateLoginInfoState(Observer e) {
        e.onNext(6);
        e.onComplete();
    }

    /**
     * NONE gives 2, WAITING gives 5, and any unlisted state gives 1. DONE gives 8 when the launch
     * intent has a MIME type, so shared media wins over the appeal; otherwise it gives 9 while the
     * notification appeal is due, else 0.
     */
    private Integer mapFamilyState(FamilyManagerInfo familyManagerInfo) throws Throwable {
        switch (familyManagerInfo.getFamilyApply().getState()) {
            default:
                return 1;
            case FammApiServiceConstants.FamilyState.NONE:
                return 2;
            case FammApiServiceConstants.FamilyState.WAITING:
                return 5;
            case FammApiServiceConstants.FamilyState.DONE:
                if (getIntent().getType() != null) {
                    return 8;
                }
                if (needsNotificationPermission()) {
                    return 9;
                }
                return 0;

        }
    }

    /**
     * Only status 0 waits here, blocking, for SwitchFeatureCache's single value and runs
     * TimelineMaker before HomeActivity opens. blockingSingle throws if the source completes empty
     * or emits more than once, and that error reaches onError.
     */
    private Integer finishStartup(Integer statusInt) throws Throwable {
        if (statusInt == 0) {
            SwitchFeatureCache.getInstance().observe(this).blockingSingle();
            new TimelineMaker().createEmailRegistrationIfNeed(this);
        }
        return statusInt;
    }

    private static void emitPermissionRequired(Observer e) {
        e.onNext(9);
        e.onComplete();
    }

    private static void emitPermissionRequiredLoggedOut(Observer e) {
        e.onNext(9);
        e.onComplete();
    }

    /**
     * Only the onboarding code is passed on; the other three sources just gate the timing and run
     * their side effects.
     */
    private static Integer combineStates(Long delay, Integer onboarding, Boolean isSignedIn, Optional account) throws Throwable {

        return onboarding;
    }

    private static Boolean returnFalseOnError(Throwable throwable) throws Throwable {
        return false;
    }

    /**
     * Errors are logged and passed to the emitter, where checkSignedIn's onErrorReturn turns them
     * into false.
     */
    private void emitIsAuthorized(ObservableEmitter<Boolean> e) throws Throwable {
        try {
            boolean isUserSignedIn = FirebaseAuthenticator.Companion.authenticate(this);
            e.onNext(isUserSignedIn);
            e.onComplete();
        } catch (Throwable t) {
            Timber.d(t);
            e.onError(t);
        }
    }

    private void onUpdateCheck(boolean needUpdate) {
        // The update check may answer after the activity has begun finishing, so nothing is shown
        // then.
        if (!isDestroyed() && !isFinishing()) {
            if (needUpdate) {
                showUpdateDialog();
            } else {
                startNavigation();
            }
        }
    }

    /**
     * URL-encodes the URI string in UTF-8, so isImageUri and isVideoUri can look for that encoded
     * form inside a shared URI string.
     */
    private String encodeUri(Uri contentUri) {
        String encodedUrl;
        try {
            encodedUrl = URLEncoder.encode(contentUri.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedUrl = "";
        }
        return encodedUrl;
    }

    /**
     * Turns a failed language update into an unsuccessful Result, so blockingGet returns instead
     * of throwing and the stored language stays unchanged.
     */
    private static Result defaultErrorResult(Throwable throwable) throws Throwable {
        return new Result(false);
    }

    /**
     * Tries the market app first and falls back to the web store when no app handles it; finally
     * closes the splash on both paths.
     */
    private void onRetryStoreClicked(DialogInterface dialogInterface, int i) {
        try {
            startActivity(IntentFactory.createAppMarketIntent());
        } catch (ActivityNotFoundException e) {
            startActivity(IntentFactory.createAppWebStoreIntent());
        } finally {
            finish();
        }
    }

    /**
     * Opens help; the dialog closes on its button, but the splash is not finished.
     */
    private void onHelpClicked(DialogInterface dialogInterface, int i) {
        startActivity(WebViewActivity.Companion.createHelpIntent(this));
    }

    /**
     * Only a first upload logs. upload_tutorial is always sent then, and upload_tutorial_full also
     * for four or more items, so 3 images log one event and 5 log two.
     */
    private void logUploadTutorial(boolean is_first_upload, int media_total) {
        if (is_first_upload) {
            Analytics.logEvent(this, "t_done", new Analytics.EventBuilder(this)
                    .setEventName("upload_tutorial")
                    .build());
            if (4 <= media_total) {
                Analytics.logEvent(this, "t_done", new Analytics.EventBuilder(this)
                        .setEventName("upload_tutorial_full")
                        .build());
            }
        }
    }

    /**
     * Sends the current language code only when it differs from the one last stored, and stores it
     * only after a successful update, so a failed call is retried on the next run.
     */
    private void syncLanguage() {
        String code = Utils.getLanguageCode();
        String oldCode = AppPreferences.getLastLanguage(this);
        if (!code.equals(oldCode)) {
            MeUpdateMap updateMap = new MeUpdateMap.Builder()
                    .setLanguageCode(code)
                    .build();
            Result result = ApiClientProvider.getApiService(this).updateMe(updateMap).onErrorReturn((e) -> defaultErrorResult(e)
            ).blockingGet();
            if (result.isResult()) {
                AppPreferences.setLastLanguage(this, code);
            }
        }
    }

    /**
     * Logs push_notification_ok or push_notification_ng only when the notification setting differs
     * from the stored value, then stores it, so the event fires once per change.
     */
    private void syncPushPermission() {
        boolean isPushGranted = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (isPushGranted != AppPreferences.isLastNotificationEnabled(this)) {
            String s_push_state = isPushGranted ? "push_notification_ok" : "push_notification_ng";
            Analytics.logEvent(this, "t_done", new Analytics.EventBuilder(this).setEventName(s_push_state).build());
            AppPreferences.setLastNotificationEnabled(this, isPushGranted);
        }
    }

    /**
     * The appeal is needed only on Android 13 and later, while it hasn't been shown yet and
     * POST_NOTIFICATIONS isn't granted.
     */
    private boolean needsNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean appealShown = AppPreferences.isNotificationAppealShown(this);
            int permissionState = checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS);
            return !appealShown && permissionState != PackageManager.PERMISSION_GRANTED;
        } else return false;
    }

    /**
     * Non-cancelable, so leaving needs a button: OK goes to the store and finishes, and Help opens
     * help and keeps the splash open.
     */
    private void showUpdateDialog() {
        noticeDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.update_dialog_title)
                .setMessage(R.string.update_dialog_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        (dialogInterface, i) -> onRetryStoreClicked(dialogInterface, i))
                .setNegativeButton(R.string.update_dialog_help,
                        (dialogInterface, i) -> onHelpClicked(dialogInterface, i))
                .show();
    }

    private void showNoPhotosToast() {
        Toast.makeText(this, R.string.shared_media_not_from_photos, Toast.LENGTH_SHORT).show();
    }

    /**
     * The first-upload hint flag is read before enqueueing and passed both to the upload work and
     * to the tutorial logging.
     */
    private void uploadImages(ArrayList<Uri> image_list) {
        boolean is_first_upload = AppPreferences.TutorialPreferences.shouldShowHint(this, "first_upload");
        PhotoUploadService.Companion.enqueueWork(this, image_list, is_first_upload);
        logUploadTutorial(is_first_upload, image_list.size());
    }

    /**
     * All videos of one share get the same session id and the same total; for example, three
     * videos give three enqueue calls, each with total 3.
     */
    private void uploadVideos(ArrayList<Uri> video_list) {
        int media_total = video_list.size();
        String session = TransferSession.createSessionId();
        for (Uri video_uri : video_list) {
            VideoEncodingService.enqueue(this, video_uri, session, media_total);
        }
    }

    /**
     * A plain substring test on the whole URI string, so the package name may appear anywhere in
     * it.
     */
    private boolean isGooglePhotosUri(Uri intentUri) {
        String google_photos_path = "com.google.android.apps.photos";
        return intentUri.toString().contains(google_photos_path);
    }

    /**
     * An image URI either contains the encoded images content URI or contains both mediakey and
     * /image; a URI that fails this test and isVideoUri is left out of the upload.
     */
    private boolean isImageUri(Uri uri) {
        String encodedContentUri = encodeUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        String uriString = uri.toString();

        boolean image_library = uriString.contains(encodedContentUri);
        if (image_library) {
            return true;
        }

        return uriString.contains("mediakey") && uriString.contains("/image");
    }

    private boolean isVideoUri(Uri uri) {
        String encodedContentUri = encodeUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        String uriString = uri.toString();

        boolean video_library = uriString.contains(encodedContentUri);
        if (video_library) {
            return true;
        }

        return uriString.contains("mediakey") && uriString.contains("/video");
    }

    /**
     * Reads the single EXTRA_STREAM URI for ACTION_SEND or the list for ACTION_SEND_MULTIPLE; any
     * other action gives an empty list.
     */
    private ArrayList<Uri> getSharedUris() {
        String action = getIntent().getAction();
        ArrayList<Uri> uris = new ArrayList();

        if (Objects.equals(action, Intent.ACTION_SEND)) {
            Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            uris = new ArrayList<>(Collections.singletonList(uri));
        }

        if (Objects.equals(action, Intent.ACTION_SEND_MULTIPLE)) {
            uris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        }
        return uris;
    }

    private void handleSharedMedia() {
        String media_type = getIntent().getType();
        ArrayList<Uri> share_uri_list = getSharedUris();
        if (share_uri_list.size() == 0) {
            return;
        }
        // Only shares coming from Google Photos are uploaded
        Uri first_uri = share_uri_list.get(0);
        // Only the first URI is tested; the remaining URIs are not checked.
        boolean is_google_photos = isGooglePhotosUri(first_uri);
        if (!is_google_photos) {
            showNoPhotosToast();
            return;
        }
        if (media_type.startsWith("image/")) {
            uploadImages(share_uri_list);
        }

        if (media_type.startsWith("video/")) {
            uploadVideos(share_uri_list);
        }

        if (media_type.startsWith("*/*")) {
            ArrayList<Uri> images = new ArrayList<>();
            ArrayList<Uri> videos = new ArrayList<>();

            for (Uri uri : share_uri_list) {
                if (isImageUri(uri)) {
                    images.add(uri);
                } else if (isVideoUri(uri)) {
                    videos.add(uri);
                }
            }
            if (!images.isEmpty()) {
                uploadImages(images);
            }
            // Called even with no videos; an empty list then only creates a session id and
            // enqueues nothing.
            uploadVideos(videos);
        }

        boolean is_partner_tutorial = getIntent().getBooleanExtra("is_partner_tutorial", false);
        startActivity(HomeActivity.newPartnerTutorialIntent(this, is_partner_tutorial, true));
        finish();

    }
}
