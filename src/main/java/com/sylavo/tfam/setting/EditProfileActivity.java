/*
 * Lets the user edit their own profile (names, nickname, birthday, gender, country and avatar) and
 * sends the result to the server. onCreate wires the views and fills the country spinner. It then
 * fills the form from the User in the launching intent or from saved instance state, and keeps a
 * snapshot used to detect unsaved edits. A new avatar comes from a pick-image result that is sent
 * on to a crop activity; the cropped bitmap is shown in the avatar view and marks the photo as
 * changed. Saving runs an RxJava chain that, when the photo changed, first uploads the avatar
 * bitmap and then sends an update carrying the returned image URL. On completion the activity
 * returns RESULT_OK and closes.
 */
package com.sylavo.tfam.setting;

import permissions.dispatcher.PermissionRequest;
import app.calendar.ui.DatePickerDialogs;
import app.calendar.ui.LoadingDialog;
import app.cloud.FamilyManager;
import app.cloud.SwitchFeatureCache;
import app.network.ApiClientProvider;
import app.network.AppPreferences;
import app.network.ImageUtils;
import app.network.IntentFactory;
import app.network.PermissionHelper;
import com.sylavo.tfam.kindred.PhotoRequests;
import helpers.ResourceParser;
import app.network.StoragePaths;
import app.network.Logger;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.Utils;
import com.sylavo.tfam.api.fieldmap.MeUpdateMap;
import com.sylavo.tfam.api.structure.ImageUploadResponse;
import com.sylavo.tfam.api.structure.Result;
import com.sylavo.tfam.api.structure.User;
import com.sylavo.tfam.view.FammSpinner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditProfileActivity extends AppCompatActivity {

    EditText nicknameField;
    EditText lastNameField;
    EditText firstNameField;
    EditText birthdayField;
    ImageView avatarView;
    TextView genderLabel;
    Spinner genderSpinner;
    Spinner countrySpinner;

    private LoadingDialog loadingDialog;
    private CompositeDisposable disposables;

    /**
     * True once a new avatar bitmap is in avatarView. It decides whether saving uploads a photo
     * and whether onSaveInstanceState stores the bitmap.
     */
    private boolean photoChanged;
    /**
     * Birthday as epoch millis; zero means unset. The field shows it in date_format, while the
     * server gets it in long_date_format_default.
     */
    private long birthdayMillis;
    /**
     * Maps country code to display name in resource order. The adapter shows the same names after
     * one placeholder entry, so adapter position n matches the map's (n-1)th entry.
     */
    private LinkedHashMap<String, String> countryCodes;
    private ArrayAdapter<String> countryAdapter;

    /**
     * Snapshot of the form as first loaded, compared by hasUnsavedChanges. It survives recreation
     * through saved state.
     */
    private ProfileItem originalData;

    /**
     * Destination Uri handed to the crop activity; it is saved and restored with the instance
     * state.
     */
    private Uri tempPhotoUri;
    /**
     * Server thumbnail URL, kept so a recreated activity can reload the avatar when no new photo
     * was picked.
     */
    private String thumbnailUrl;

    /**
     * Fills countryCodes from the countries XML, then rebuilds the adapter with choose_country at
     * position 0 followed by the names in map order. Any exception is only printed and skips the
     * remaining steps, so the adapter keeps whatever it held before.
     */
    private void loadCountries() {
        try {
            countryCodes.clear();
            countryCodes.putAll(ResourceParser.getCountryMap(getResources(), R.xml.countries));
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.choose_country));
            list.addAll(countryCodes.values());
            countryAdapter.clear();
            countryAdapter.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deferred, so the choice between upload-then-update and update-only, and every read of the
     * form, happen at subscription rather than when the chain is built.
     */
    private Observable<Result> buildSaveFlow() {
        return Observable.defer(this::buildSaveObservable);
    }

    /**
     * onCreate reads the user back from the "me" extra to fill the form.
     */
    public static Intent createIntent(Context context, User me) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra("me", me);
        return intent;
    }

    /**
     * Defers updateMe so field values are read only when the chain subscribes. A null or empty
     * imageUrl sends no thumbnail URL.
     */
    @NonNull
    private Observable<Result> buildUpdateFlow(String imageUrl) {
        return Observable.defer(() -> updateMe(imageUrl));
    }

    /**
     * Reverse lookup from the selected display name to its code, scanning countryCodes in order.
     * The placeholder or any unmatched name yields "", and if two codes shared a name the first in
     * order would win.
     */
    private String getSelectedCountryCode() {
        String code = "";
        String selectedCountry = (String) countrySpinner.getSelectedItem();
        for (String key : countryCodes.keySet()) {
            if (countryCodes.get(key).equals(selectedCountry)) {
                code = key;
                break;
            }
        }
        return code;
    }

    /**
     * Deferred so the avatar is read from the view only when the save chain subscribes.
     */
    private Observable<String> buildUploadFlow() {
        return Observable.defer(this::uploadPhoto);
    }

    /**
     * With no snapshot, as when no user came with the intent, this reports true, so leaving asks
     * for confirmation. Any new photo counts as a change. Spinners are compared by position and
     * text fields by content against the snapshot.
     */
    private boolean hasUnsavedChanges() {
        if (originalData == null) {
            return true;
        }
        boolean result = true;
        if (!photoChanged &&
            genderSpinner.getSelectedItemPosition() == originalData.getValue() &&
            countrySpinner.getSelectedItemPosition() == originalData.getExtra() &&
            TextUtils.equals(firstNameField.getText(), originalData.getTitle()) &&
            TextUtils.equals(lastNameField.getText(), originalData.getSubtitle()) &&
            TextUtils.equals(nicknameField.getText(), originalData.getCaption()) &&
            TextUtils.equals(birthdayField.getText(), originalData.getSummary())) {
            result = false;
        }
        return result;
    }

    /**
     * Adapts buildUpdateFlow to flatMap's function shape, so the uploaded image URL feeds straight
     * into the update.
     */
    private Observable updateProfileWithPhoto(String imageUrl) throws Throwable {
        return buildUpdateFlow(imageUrl);
    }

    /**
     * With a new photo, the upload's image URL is passed into the update. Otherwise a single
     * update runs with no image URL.
     */
    private ObservableSource buildSaveObservable() throws Throwable {
        Logger.debug("isPhotoChanged(" + photoChanged + ")");
        if (photoChanged) {
            return buildUploadFlow().flatMap(this::updateProfileWithPhoto);
        } else {
            return buildUpdateFlow(null);
        }
    }

    /**
     * Collects the form into a MeUpdateMap and returns the updateMe call as an Observable. The
     * birthday is sent empty when the field is empty. Otherwise it is birthdayMillis formatted
     * with long_date_format_default. Both branches send the same fields apart from the thumbnail
     * URL, and both use the current language code.
     */
    private ObservableSource updateMe(String imageUrl) throws Throwable {
        String firstName = firstNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        String nickname = nicknameField.getText().toString();
        // Spinner position 0 sends "1" and any other position sends "2", e.g. position 1 gives
        // "2". populateFields maps 1 and 2 back to positions 0 and 1.
        String sex = String.valueOf(genderSpinner.getSelectedItemPosition() == 0 ? 1 : 2);
        String birthday = "";
        if (!TextUtils.isEmpty(birthdayField.getText())) {
            birthday = DateFormat.format(getString(R.string.long_date_format_default), birthdayMillis).toString();
        }
        MeUpdateMap map;
        if (TextUtils.isEmpty(imageUrl)) {
            map = new MeUpdateMap.Builder().setFirstName(firstName).setLastName(lastName).setNickname(nickname)
                                           .setBirthday(birthday).setGender(sex).setCountryCode(getSelectedCountryCode())
                                           .setLanguageCode(Utils.getLanguageCode()).build();
        } else {
            map = new MeUpdateMap.Builder().setFirstName(firstName).setLastName(lastName).setNickname(nickname)
                                           .setBirthday(birthday).setGender(sex).setThumbnailUrl(imageUrl)
                                           .setCountryCode(getSelectedCountryCode()).setLanguageCode(Utils.getLanguageCode()).build();
        }
        return ApiClientProvider.getApiService(getApplicationContext()).updateMe(map).toObservable();
    }

    /**
     * Writes the avatar view's bitmap to image.jpg in the external cache directory at quality 100,
     * then emits the File and completes. A write IOException, or a view not holding a
     * BitmapDrawable, ends the chain with an error that saveProfile reports as profile_failure.
     */
    private void saveImageToCache(ObservableEmitter emitter) throws Throwable {
        if (avatarView.getDrawable() instanceof BitmapDrawable) {
            try {
                File file = ImageUtils.saveBitmap(((BitmapDrawable) avatarView.getDrawable()).getBitmap(), getExternalCacheDir() +
                        "/image.jpg", 100);
                emitter.onNext(file);
                emitter.onComplete();
            } catch (IOException e) {
                emitter.onError(e);
            }
        } else {
            emitter.onError(new IllegalStateException("there's no image"));
        }
    }

    /**
     * Posts the file as an image/jpeg body through the upload API. The cached file is deleted
     * whether the upload completes or fails.
     */
    private Observable uploadImage(File file) throws Throwable {
        return ApiClientProvider.getUploadApiService(this).uploadImage(
                RequestBody.create(MediaType.parse("image/jpeg"), file)).toObservable()
                               .doOnError(throwable -> {
                                   file.delete();
                               })
                               .doOnComplete(file::delete);
    }
    
    /**
     * Save to cache, upload, then map the response to its image URL, which becomes the thumbnail
     * in updateMe.
     */
    private ObservableSource uploadPhoto() throws Throwable {
        return Observable.create(emitter -> saveImageToCache(emitter)).flatMap(file -> uploadImage((File) file))
                         .map(imageUploadResponse -> ((ImageUploadResponse) imageUploadResponse).getImageUrl());
    }

    /**
     * OK button of the unsaved-changes dialog; closes without saving.
     */
    private void closeOnConfirm(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * The month is zero-based as DatePicker delivers it, e.g. 5 March 1990 arrives as (1990, 2,
     * 5). Calendar.set keeps the current time of day, so birthdayMillis is that date at the
     * present clock time.
     */
    private void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        birthdayMillis = calendar.getTimeInMillis();
        String date = DateFormat.format(getString(R.string.date_format), calendar).toString();
        birthdayField.setText(date);
    }

    /**
     * Runs from doOnSubscribe, which sits after subscribeOn, so it runs on the thread that
     * subscribes, here the save click's thread.
     */
    private void showLoading(Disposable disposable) throws Throwable {
        loadingDialog.show();
    }

    private void onBirthdayClick(View view) {
        showDatePicker();
    }

    private void onAvatarClick(View view) {
        showPhotoPicker();
    }

    private void onClearBirthdayClick(View view) {
        clearBirthday();
    }

    private void onSaveClick(View view) {
        saveProfile();
    }

    /**
     * Opens the app settings screen from showSettingsDialog's positive button.
     */
    private void startIntentFromDialog(Intent intent, DialogInterface dialog, int which) {
        startActivity(intent);
    }

    /**
     * Lets the pending permission request go on to the system prompt.
     */
    private static void onConfirmClick(PermissionRequest callback, DialogInterface dialog, int which) {
        callback.proceed();
    }

    /**
     * Abandons the pending permission request.
     */
    private static void onCancelClick(PermissionRequest callback, DialogInterface dialog, int which) {
        callback.cancel();
    }

    /**
     * Opens on the stored birthday, or on today when birthdayMillis is zero or negative.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if (birthdayMillis <= 0) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTimeInMillis(birthdayMillis);
        }
        DatePickerDialogs.Companion.createDialog(this, this::onDateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Zero marks the birthday as unset for updateMe, showDatePicker and saved state.
     */
    private void clearBirthday() {
        birthdayField.setText("");
        birthdayMillis = 0;
    }

    /**
     * Runs the save chain on the io scheduler and delivers results on the main thread. The
     * Disposable joins disposables so onDestroy can cancel it. onComplete clears
     * SwitchFeatureCache, stores the selected country code as the start country, sets RESULT_OK
     * and finishes.
     */
    private void saveProfile() {
        disposables.add(
                buildSaveFlow()
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(this::showLoading)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<Result>() {
                            @Override
                            public void onNext(Result result) {
                                // With a new photo, this arrives only after both the upload and
                                // the update have succeeded.
                                loadingDialog.dismiss();
                                FamilyManager.prefetch(EditProfileActivity.this);
                            }

                            @Override
                            public void onComplete() {
                                SwitchFeatureCache.getInstance().clear();
                                AppPreferences.TutorialPreferences.setStartCountryCode(EditProfileActivity.this,
                                        getSelectedCountryCode());
                                setResult(RESULT_OK);
                                Toast.makeText(EditProfileActivity.this, R.string.profile_updated, Toast.LENGTH_LONG).show();
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingDialog.dismiss();
                                // UnknownHostException shows no_network. Every other failure,
                                // including a missing avatar bitmap, shows profile_failure and
                                // leaves the form open.
                                int messageId = (e instanceof UnknownHostException) ? R.string.no_network : R.string.profile_failure;
                                new AlertDialog.Builder(EditProfileActivity.this)
                                        .setMessage(messageId)
                                        .setPositiveButton(android.R.string.ok, null)
                                        .show();
                            }
                        }));
    }

    /**
     * Android 13 (TIRAMISU) and later check the media-images permission; older versions check
     * storage read permission.
     */
    private void showPhotoPicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            EditProfilePermissions.checkMediaPermission(this);
        } else {
            EditProfilePermissions.checkStoragePermission(this);
        }
    }

    /**
     * Fills the form from the user passed in the intent. A non-numeric gender becomes -1 and
     * leaves the gender spinner at its default. The birthday is parsed with the same pattern and
     * US locale that updateMe uses to send it.
     */
    private void populateFields(User me) {
        String firstName = me.getFirstName();
        String lastName = me.getLastName();
        String nickName = me.getNickname();
        String birth = me.getBirthday();
        String thumbnailUrl = me.getThumbUrl();
        String gender = me.getSex();
        String country = me.getCountryCode();
        int genderInt;
        try {
            genderInt = Integer.valueOf(gender);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            genderInt = -1;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.long_date_format_default),
                Locale.US);
        try {
            Date date = simpleDateFormat.parse(birth);
            birthdayMillis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a fresh activity birthdayMillis is still zero when parsing failed, so the field is
        // left empty; otherwise it shows date_format.
        if (birthdayMillis == 0) {
            birth = "";
        } else {
            birth = DateFormat.format(getString(R.string.date_format), birthdayMillis).toString();
        }
        // Only 1 and 2 select a position; any other number, like the -1 fallback, keeps the
        // spinner's default.
        if (genderInt == 1) {
            genderSpinner.setSelection(0);
        } else if (genderInt == 2) {
            genderSpinner.setSelection(1);
        }
        RequestOptions imageRequestOptions = new RequestOptions()
                .dontAnimate()
                .circleCrop()
                .placeholder(R.drawable.avatar_male);
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            Glide.with(this).load(PhotoRequests.createRequest(this, thumbnailUrl))
                 .apply(imageRequestOptions).into(avatarView);
        }
        // The code is turned into its display name, and that name's adapter position is used,
        // which allows for the placeholder at position 0. Unknown or empty codes leave the spinner
        // unchanged.
        String countryName = countryCodes.get(country);
        if (!TextUtils.isEmpty(countryName)) {
            int position = countryAdapter.getPosition(countryName);
            if (position >= 0) {
                countrySpinner.setSelection(position);
            }
        }
        firstNameField.setText(firstName);
        lastNameField.setText(lastName);
        nicknameField.setText(nickName);
        birthdayField.setText(birth);
        this.thumbnailUrl = thumbnailUrl;
        // Taken after the spinners are set, so hasUnsavedChanges compares against the positions
        // actually shown and the birthday text as displayed.
        originalData = ProfileItem.newItemWithExtra(firstName, lastName, nickName, birth, genderSpinner.getSelectedItemPosition(),
                countrySpinner.getSelectedItemPosition());
    }

    /**
     * Rebuilds the form from the keys written by onSaveInstanceState. A saved "photo" bitmap means
     * a new avatar was in place, so photoChanged is set again and the bitmap shown; otherwise the
     * stored thumbnail URL is reloaded with Glide. Spinner positions are restored as raw
     * positions, relying on loadCountries having filled the adapter first.
     */
    private void restoreState(Bundle savedInstanceState) {
        Bitmap photoBitmap;
        String firstName = savedInstanceState.getString("firstName");
        String lastName = savedInstanceState.getString("lastName");
        String nickName = savedInstanceState.getString("nickName");
        int nation = savedInstanceState.getInt("nation");
        int gender = savedInstanceState.getInt("gender");
        if (savedInstanceState.get("photo") != null) {
            photoChanged = true;
            photoBitmap = savedInstanceState.getParcelable("photo");
            avatarView.setImageBitmap(photoBitmap);
        } else if (savedInstanceState.get("thumbnail") != null) {
            String thumbnail = savedInstanceState.getString("thumbnail");
            thumbnailUrl = thumbnail;
            if (!TextUtils.isEmpty(thumbnail)) {
                Glide.with(this).load(PhotoRequests.createRequest(this, thumbnail))
                     .apply(new RequestOptions().dontAnimate().placeholder(R.drawable.avatar_male)
                             .circleCrop()).into(avatarView);
            }
        }
        countrySpinner.setSelection(nation);
        birthdayMillis = savedInstanceState.getLong("birthday");
        genderSpinner.setSelection(gender);
        // Zero shows an empty field, matching clearBirthday.
        String birth = birthdayMillis == 0 ? "" : DateFormat.format(getString(R.string.date_format), birthdayMillis).toString();
        firstNameField.setText(firstName);
        lastNameField.setText(lastName);
        nicknameField.setText(nickName);
        birthdayField.setText(birth);
        originalData = savedInstanceState.getParcelable("originalData");
        tempPhotoUri = savedInstanceState.getParcelable("tempPhotoUri");
    }

    /**
     * Offers the app settings screen for a denied permission. When no settings intent can be
     * built, a non-cancelable notice with only OK appears instead.
     */
    private void showSettingsDialog(String message) {
        Intent intent = IntentFactory.createAppSettingsIntent(this);
        if (intent == null) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.no_phone_runtime_permission)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(R.string.go_to_settings, (dialog12, which) -> startIntentFromDialog(intent,
                            dialog12, which))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Non-cancelable, so the rationale closes only through OK or Cancel, each of which settles the
     * callback.
     */
    private void showConfirmDialog(final PermissionRequest callback, String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirmClick(callback, dialog,
                        which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancelClick(callback, dialog,
                        which))
                .setCancelable(false)
                .show();
    }

    /**
     * Package-private so other classes in this package can reach it; builds the denied message for
     * storage read permission.
     */
    void showExternalStorageSettingsDialog() {
        showSettingsDialog(PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /**
     * Same as the storage variant but for READ_MEDIA_IMAGES.
     */
    void showMediaImagesSettingsDialog() {
        showSettingsDialog(PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_MEDIA_IMAGES));
    }

    /**
     * Handles the two steps of choosing an avatar and ignores any result other than RESULT_OK.
     * 1002 is the pick-image result and 1003 is the crop result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1002:
                if (intent != null && intent.getData() != null) {
                    // Prefers a file Uri for the crop input, falling back to the picker's own Uri
                    // when conversion returns null.
                    Uri file = ImageUtils.toFileUri(this, intent.getData());
                    if (file == null) {
                        file = intent.getData();
                    }
                    Uri dest = StoragePaths.createTempImageUri(this);
                    tempPhotoUri = dest;
                    try {
                        Intent cropIntent = IntentFactory.createCropIntent(this, file, tempPhotoUri);
                        startActivityForResult(cropIntent, 1003);
                    } catch (IllegalArgumentException e) {
                        new AlertDialog.Builder(this)
                                .setMessage(R.string.crop_image_error)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                } else {
                    Toast.makeText(this, R.string.select_image_error, Toast.LENGTH_LONG).show();
                }
                break;
            case 1003:
                if (intent != null) {
                    Uri imageUri = intent.getData();
                    // With no data Uri, the crop may return a bitmap in the "data" extra. If
                    // neither is present, photoChanged is reset to false.
                    if (imageUri == null) {
                        if (intent.hasExtra("data")) {
                            Bitmap bitmap = intent.getParcelableExtra("data");
                            avatarView.setImageBitmap(bitmap);
                            photoChanged = true;
                        } else {
                            photoChanged = false;
                        }
                    } else {
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            avatarView.setImageBitmap(bitmap);
                            photoChanged = true;
                            // Read and write grants on the cropped image Uri are revoked once the
                            // bitmap is loaded.
                            getApplicationContext().revokeUriPermission(imageUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } catch (IOException e) {
                            // On a failed load the avatar keeps its previous image, but
                            // photoChanged becomes false.
                            photoChanged = false;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Back and Up both come here. With unsaved changes a confirm dialog appears, and OK finishes
     * without saving.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.close_dialog)
                    .setPositiveButton(android.R.string.ok,
                            (dialogInterface, i) -> closeOnConfirm(dialogInterface, i))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_activity);
        nicknameField = findViewById(R.id.nickInput);
        lastNameField = findViewById(R.id.lastInput);
        firstNameField = findViewById(R.id.firstInput);
        birthdayField = findViewById(R.id.birthdayInput);
        birthdayField.setOnClickListener(this::onBirthdayClick);
        avatarView = findViewById(R.id.avatarView);
        avatarView.setOnClickListener(this::onAvatarClick);
        genderLabel = findViewById(R.id.label_gender);
        genderSpinner = findViewById(R.id.spinner_gender);
        countrySpinner = findViewById(R.id.spinner_country);
        ImageView birthdayDelete = findViewById(R.id.del_birthday_btn);
        birthdayDelete.setOnClickListener(this::onClearBirthdayClick);
        Button saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this::onSaveClick);
        loadingDialog = new LoadingDialog(this);
        disposables = new CompositeDisposable();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Created and filled before restoreState or populateFields, because both select positions
        // in this adapter.
        countryCodes = new LinkedHashMap<>();
        countryAdapter = FammSpinner.createAdapter(this);
        countrySpinner.setAdapter(countryAdapter);
        loadCountries();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            User user = getIntent().getParcelableExtra("me");
            if (user != null) {
                populateFields(user);
            }
            // Fresh start only; a recreated activity takes tempPhotoUri from saved state.
            tempPhotoUri = StoragePaths.createTempImageUri(this);
        }
    }

    /**
     * Disposing cancels an unfinished save so its callbacks don't run on a finished activity.
     * Dismissing avoids leaking the dialog window.
     */
    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EditProfilePermissions.handleRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The bitmap is stored only when photoChanged, and restoreState reads its presence as a
     * changed photo. The birthday is kept as millis and the spinners as positions.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoChanged) {
            outState.putParcelable("photo", ((BitmapDrawable) avatarView.getDrawable()).getBitmap());
        }
        outState.putString("firstName", firstNameField.getText().toString());
        outState.putString("lastName", lastNameField.getText().toString());
        outState.putString("nickName", nicknameField.getText().toString());
        outState.putLong("birthday", birthdayMillis);
        outState.putInt("gender", genderSpinner.getSelectedItemPosition());
        outState.putInt("nation", countrySpinner.getSelectedItemPosition());
        outState.putString("thumbnail", thumbnailUrl);
        outState.putParcelable("originalData", originalData);
        outState.putParcelable("tempPhotoUri", tempPhotoUri);
    }

    /**
     * Starts the pick-image intent with request code 1002, handled in onActivityResult.
     */
    void openImagePicker() {
        startActivityForResult(IntentFactory.createPickImageIntent(), 1002);
    }

    /**
     * Starts the same pick-image intent and request code as openImagePicker.
     */
    void openDocumentPicker() {
        startActivityForResult(IntentFactory.createPickImageIntent(), 1002);
    }

    /**
     * Rationale variants pass the pending request to showConfirmDialog with the storage or
     * media-images rationale.
     */
    void showExternalStorageRationale(PermissionRequest request) {
        showConfirmDialog(request, PermissionHelper.getRationaleMessage(this, Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    void showMediaImagesRationale(PermissionRequest request) {
        showConfirmDialog(request, PermissionHelper.getRationaleMessage(this, Manifest.permission.READ_MEDIA_IMAGES));
    }

    /**
     * Toast variants show the denied message without a settings link.
     */
    void showExternalStorageDeniedToast() {
        Toast.makeText(this, PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_EXTERNAL_STORAGE),
                Toast.LENGTH_LONG).show();
    }

    void showMediaImagesDeniedToast() {
        Toast.makeText(this, PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_MEDIA_IMAGES),
                Toast.LENGTH_LONG).show();
    }
}
