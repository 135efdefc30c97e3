/*
 * Form that adds a child profile when no Kid extra is passed, or edits or deletes an existing one.
 * Fields are filled from the Kid or from saved instance state, and a ProfileItem snapshot of the
 * starting values lets Back ask before discarding edits. A photo is chosen through a permission
 * check, a gallery pick (request 1002) and a crop (request 1003). On save a changed photo is
 * written to a cache file and uploaded, and the returned URL goes out with the create or update
 * call. Network work runs on the io scheduler, results return on the main thread, and the single
 * Disposable field holds the current request until onDestroy.
 */
package com.sylavo.tfam.setting;

import app.calendar.ui.DatePickerDialogs;
import app.calendar.ui.LoadingDialog;
import app.network.ApiClientProvider;
import app.network.DateUtils;
import app.network.ImageUtils;
import app.network.IntentFactory;
import app.network.Logger;
import app.network.PermissionHelper;
import com.sylavo.tfam.kindred.PhotoRequests;
import app.network.StoragePaths;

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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.ImageUploadResponse;
import com.sylavo.tfam.api.structure.Kid;
import com.sylavo.tfam.api.structure.KidResult;
import com.sylavo.tfam.api.structure.Result;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.observers.DisposableObserver;
import permissions.dispatcher.PermissionRequest;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditChildActivity extends AppCompatActivity {

	EditText lastNameInput;
	EditText firstNameInput;
    TextInputLayout birthdayLayout;
    TextView birthdayText;
	EditText nicknameInput;
    TextView deleteButton;
    TextView genderLabel;
	Spinner genderSpinner;
	ImageView photoView;
	
	/**
	 * Zero means no birthday: clearBirthday sets it and showDatePicker then opens on today.
	 * Whether a birthday is sent is decided by the shown text, not by this value.
	 */
	private long birthdayMillis;
	/**
	 * Null in add mode; only edit mode (update and delete) reads its id.
	 */
	private Kid kid;
	private boolean isNewKid;
	/**
	 * Snapshot compared by hasUnsavedChanges: title is the first name, subtitle the last name,
	 * caption the nickname, summary the birthday text and value the gender spinner position.
	 */
	private ProfileItem originalData;
	/**
	 * Kept in the saved state so that, after recreation, restoreState can reload the server
	 * thumbnail when no local photo replaced it.
	 */
	private String thumbUrl;
    private Disposable disposables = Disposable.empty();
    /**
     * Set once a picked or cropped bitmap is shown; it makes save upload the photo first and
     * always counts as an unsaved change.
     */
    private boolean photoChanged;
    /**
     * Output location passed to the crop activity; a new one is made for every pick.
     */
    private Uri tempPhotoUri;
	
	public static Intent createIntent(Context context, Kid kid) {
		Intent intent = new Intent(context, EditChildActivity.class);
		intent.putExtra("child", kid);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_child);
		lastNameInput = (EditText)findViewById(R.id.lastname);
		firstNameInput = (EditText)findViewById(R.id.firstname);
		birthdayLayout = (TextInputLayout)findViewById(R.id.birthdayLayout);
		birthdayText = (TextView)findViewById(R.id.birthdayText);
		birthdayText.setOnClickListener((View.OnClickListener)(view) ->
		onBirthdayClicked(view));
		nicknameInput = (EditText)findViewById(R.id.nickname);
		//for Delete
		deleteButton = (TextView)findViewById(R.id.text_delete);
		deleteButton.setOnClickListener((View.OnClickListener)(view) ->
		onDeleteClicked(view));
		genderLabel = (TextView)findViewById(R.id.gender_label);
		genderSpinner = (Spinner)findViewById(R.id.gender_select);
		//for Photo
		photoView = (ImageView)findViewById(R.id.profile_photo);
		photoView.setOnClickListener((View.OnClickListener)(view) ->
		onPhotoClicked(view));
		//for clear Birthday
		ImageView clearBirthdayButton = (ImageView)findViewById(R.id.clear_birthday);
		clearBirthdayButton.setOnClickListener((View.OnClickListener)(view) ->
		onClearBirthdayClicked(view));
		//for Save
		Button saveButton = (Button)findViewById(R.id.button_save);
		saveButton.setOnClickListener((View.OnClickListener)(view) ->
		onSaveClicked(view));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
        kid = getIntent().getParcelableExtra("child");
        // Add or edit mode is derived from the intent on every creation, restores included,
        // because it is not stored in the bundle.
        boolean newKid = kid == null;//status of adding new Kid
        isNewKid = newKid;
        if (savedInstanceState != null) {
        	//Restore value of views(include Photo, Gender, names) and private variables
            restoreState(savedInstanceState);
        } else {
        	if (newKid) {
                setTitle(R.string.title_add_child);
                // The time is set to now, but the birthday text stays empty, so no birthday is
                // sent unless one is picked; the picker then opens on today.
                birthdayMillis = System.currentTimeMillis();
                // Empty snapshot with gender position 0, so an untouched new form compares equal
                // and Back leaves without a prompt.
                originalData = ProfileItem.newItem("", "", "", "", 0);
        	} else {//to Edit Child
        		populateFields(kid);
        	}
        }
        //display/hide Remove button by Add/Edit modes
        deleteButton.setVisibility(isNewKid ? View.GONE : View.VISIBLE);
        //create temporary image uri
        tempPhotoUri = StoragePaths.createTempImageUri(this);
	}
	
    @Override
    protected void onDestroy() {
    	// Disposing a pending request also runs its doOnDispose hook, which dismisses the loading
    	// dialog.
    	disposables.dispose();
    	super.onDestroy();
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a locally chosen photo is stored as a bitmap; setImageBitmap is what puts it there,
		// so the drawable is a BitmapDrawable. restoreState uses the presence of this key to
		// choose between the bitmap and the thumbnail URL.
		if (photoChanged) {//this happens when choose a photo
			outState.putParcelable("photo", ((BitmapDrawable)photoView.getDrawable()).getBitmap());
		}
		outState.putString("firstName", firstNameInput.getText().toString());
		outState.putString("lastName", lastNameInput.getText().toString());
		outState.putString("nickName", nicknameInput.getText().toString());
		outState.putLong("birthday", birthdayMillis);
		outState.putInt("gender", genderSpinner.getSelectedItemPosition());
		outState.putString("thumbnail", thumbUrl);
		outState.putParcelable("originalData", originalData);
		
		outState.putParcelable("tempPhotoUri", tempPhotoUri);
	}
	
	@Override
	public void onBackPressed() {
		// With edits present, OK on the prompt finishes without saving and Cancel keeps the form
		// open.
		if (hasUnsavedChanges()) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.edit_discard_changes)
					.setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener)
							(dialog, which) -> onDiscardConfirmed(dialog, which))
					.setNegativeButton(android.R.string.cancel, null)
					.show();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or crop is ignored for both request codes.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 1002: {
				//Picked an image: hand it over to the crop activity, saving the result to a new temporary uri
				if (data != null && data.getData() != null) {
					// Tries to turn the picked content uri into a file uri for the crop tool; if
					// that returns null, the original uri is used.
					Uri path = ImageUtils.toFileUri(this, data.getData());
					if (path == null) {
						path = data.getData();
					}
					tempPhotoUri = StoragePaths.createTempImageUri(this);
					Intent intent = IntentFactory.createCropIntent(this, path, tempPhotoUri);
					startActivityForResult(intent, 1003);
				} else {
					Toast.makeText(this, R.string.image_pick_failed, Toast.LENGTH_LONG).show();
				}
				break;
			}
			
			case 1003: {
				//Show the cropped image, either from the returned uri or from the "data" bitmap extra
				if (data != null) {
					Uri uri = data.getData();
					if (uri == null) {
						if (data.hasExtra("data")) {
							Bitmap bitmap = data.getParcelableExtra("data");
							photoView.setImageBitmap(bitmap);
							photoChanged = true;
						} else {
							Toast.makeText(this, R.string.image_pick_failed, Toast.LENGTH_LONG).show();
						}
					} else {
						try {
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
							photoView.setImageBitmap(bitmap);
							photoChanged = true;
							// After the bitmap is read, the read and write grants on the returned
							// uri are revoked.
							this.getApplicationContext().revokeUriPermission(uri,
									Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						} catch (IOException e) {
							Toast.makeText(this, R.string.image_pick_failed, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	}
	
	private void restoreState(Bundle savedInstanceState) {
		String firstName = savedInstanceState.getString("firstName");
		String lastName = savedInstanceState.getString("lastName");
		String nickname = savedInstanceState.getString("nickName");
		// A saved local bitmap wins over the thumbnail URL, so a picked but unsaved photo survives
		// rotation.
		if (savedInstanceState.get("photo") != null) {//means local file to be loaded
			photoChanged = true;
			Bitmap bitmap = savedInstanceState.getParcelable("photo");
			photoView.setImageBitmap(bitmap);
		} else {
			if (savedInstanceState.get("thumbnail") != null) {//means online file to be loaded from URLString
				String thumbUrl = savedInstanceState.getString("thumbnail");
				this.thumbUrl = thumbUrl;
				if (!TextUtils.isEmpty(thumbUrl)) {
                    Glide.with(this)
                            .load(PhotoRequests.createRequest(this, thumbUrl))
                            .into(photoView);
				}
			}
		}
		birthdayMillis = savedInstanceState.getLong("birthday");
		int gender = savedInstanceState.getInt("gender");
		genderSpinner.setSelection(gender);
		firstNameInput.setText(firstName);
		lastNameInput.setText(lastName);
		nicknameInput.setText(nickname);
		// The original snapshot is restored rather than rebuilt, so the discard prompt still
		// compares against the values at first creation and not against the restored edits.
		originalData = savedInstanceState.getParcelable("originalData");
		tempPhotoUri = savedInstanceState.getParcelable("tempPhotoUri");
	}
	
    private boolean hasUnsavedChanges() {
		// With no snapshot, every Back press asks for confirmation.
		if (originalData == null) {
			return true;
		}
		//photoChanged is the switch as photo has changed
		return photoChanged
				|| genderSpinner.getSelectedItemPosition() != originalData.getValue()
				|| !TextUtils.equals(firstNameInput.getText(), originalData.getTitle())
				|| !TextUtils.equals(lastNameInput.getText(), originalData.getSubtitle())
				|| !TextUtils.equals(nicknameInput.getText(), originalData.getCaption())
				|| !TextUtils.equals(birthdayText.getText(), originalData.getSummary());
	}
    
	private void onDiscardConfirmed(DialogInterface dialog, int which) {
		finish();
	}
	
	private void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// getInstance starts at the current moment and set only changes the date, so the stored
		// millis keep today's time of day; monthOfYear is zero-based, as Calendar expects.
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear, dayOfMonth);
		birthdayMillis = calendar.getTimeInMillis();

		String formattedDate = DateFormat.format(getString(R.string.date_format_display), calendar).toString();
		birthdayText.setText(formattedDate);
	}
	
	private void onBirthdayClicked(View view) {
		showDatePicker();
	}
	
	private void onDeleteClicked(View view) {
		showDeleteConfirm();
	}
	
	private void onPhotoClicked(View view) {
		requestGalleryPermission();
	}

	private void onClearBirthdayClicked(View view) {
		clearBirthday();
	}
	
	private void onSaveClicked(View view) {
		save();
	}
	
	private void onDeleteConfirmed(DialogInterface dialog, int which) {
		deleteChild();
	}
	
	private void showDatePicker() {
		//Get default date of Calendar Object
		Calendar calendar = Calendar.getInstance();
		//When saved birthday exists, reset its date to Calendar
		if (birthdayMillis <= 0) {
			calendar.setTimeInMillis(System.currentTimeMillis());
		} else {
			calendar.setTimeInMillis(birthdayMillis);
		}
		DatePickerDialogs.Companion.createDialog(this, 
				(DatePicker view, int year, int monthOfYear, int dayOfMonth) -> 
				onDateSet(view, year, monthOfYear, dayOfMonth),
		calendar.get(Calendar.YEAR),
		calendar.get(Calendar.MONTH),
		calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	private void clearBirthday() {
		birthdayText.setText("");
		// The request side checks the now-empty text and sends an empty birthday string.
		birthdayMillis = 0;
	}
	
	private void save() {
		if (!isFormValid()) {
			return;
		}
		
		LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
        
        // The deferred flow reads the form only at subscription, and subscribeOn places that
        // subscription on an io thread.
        Observable<KidResult> observable = buildSaveFlow();
		disposables = observable
            .subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnDispose(dialog::dismiss)
			.subscribeWith(new DisposableObserver<KidResult>() {
                
                @Override
                public void onNext(KidResult result) {
					dialog.dismiss();
                    dispose();
                    
					setResult(RESULT_OK);
					Toast.makeText(EditChildActivity.this, R.string.update_succeeded, Toast.LENGTH_LONG).show();
					finish();
				}

				@Override
				public void onComplete() {}

				@Override
				public void onError(Throwable e) {
					dialog.dismiss();
                    dispose();
					// UnknownHostException maps to the offline message; every other failure,
					// including a missing photo, maps to the generic update-failed message.
					int message = e instanceof UnknownHostException
							? R.string.error_offline 
							: R.string.update_failed;
					new AlertDialog.Builder(EditChildActivity.this)
					        .setMessage(message)
							.setPositiveButton(android.R.string.ok, null)
							.show();
				}
			});
	}
	
	private void showDeleteConfirm() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.edit_child_delete_confirm)
				.setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener)
						(dialog, which) -> onDeleteConfirmed(dialog, which))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
	
	private Observable<KidResult> buildSaveFlow() {
		return Observable.defer(this::buildRequestWithOptionalPhoto);
	}
	
	private Observable<KidResult> buildRequestWithOptionalPhoto() throws Throwable {
        // A changed photo is uploaded first, and its URL feeds the create or update call;
        // otherwise the call is sent with no photo.
        if (photoChanged) {
            return uploadPhoto()
                .flatMap(this::buildKidRequestWithImage);
        } else {
            return buildKidRequest(null);
        }
    }
	
	private Observable<KidResult> buildKidRequestWithImage(String imageUrl) throws Throwable {
		return buildKidRequest(imageUrl);
	}
	
	private Observable<KidResult> buildKidRequest(String imageUrl) {
		// Spinner position 0 maps to sex 1 and any other position to 2, the reverse of the mapping
		// in populateFields.
		int gender = genderSpinner.getSelectedItemPosition() == 0 ? 1 : 2;
		String nickname = TextUtils.isEmpty(nicknameInput.getText()) ? "" : nicknameInput.getText().toString();
		String lastName = TextUtils.isEmpty(lastNameInput.getText()) ? "" : lastNameInput.getText().toString();
		String firstName = TextUtils.isEmpty(firstNameInput.getText()) ? "" : firstNameInput.getText().toString();
		// A birthday is sent only while text is shown; it is reformatted from birthdayMillis with
		// the request date pattern.
		String birthday = TextUtils.isEmpty(birthdayText.getText()) ? "" :
			DateFormat.format(getString(R.string.date_format_request), birthdayMillis).toString();
		// An empty URL is sent as null.
		String photo = TextUtils.isEmpty(imageUrl) ? null : imageUrl;
		return Observable.defer(
			() -> sendKidRequest(gender, nickname, lastName, firstName, birthday, photo));
	}
	
	private ObservableSource<KidResult> sendKidRequest(int gender, String nickname, 
			String lastName, String firstName, String birthday, String photo) throws Throwable {
		if (isNewKid) {// both Add & Edit send the photo url along with the other fields
			return ApiClientProvider.getApiService(this)
	                .createKid(gender, nickname, lastName, firstName, birthday, photo).toObservable();
		} else {
			// Update is keyed by the existing kid's id; create needs no id.
			return ApiClientProvider.getApiService(this)
	                .updateKid(kid.getKidId(), gender, nickname, lastName, firstName, birthday, photo).toObservable();
		}
	}
	
	private Observable<String> uploadPhoto() {
		return Observable.defer(this::uploadResizedPhoto);
	}
	
	/**
	 * Three steps: emit one JPEG file from the shown bitmap, upload it, then map the response to
	 * its image URL.
	 */
	private ObservableSource<String> uploadResizedPhoto() throws Throwable {
		return Observable
				.create(this::emitResizedPhoto)
				.flatMap(this::uploadImageFile)
				.map(EditChildActivity::extractImageUrl);
	}
	
	private void emitResizedPhoto(ObservableEmitter<File> emitter) throws Throwable {
		// Without a BitmapDrawable in the view, the flow fails with IllegalStateException, and
		// save shows the update-failed dialog.
		if (photoView.getDrawable() instanceof BitmapDrawable) {
			try {
				// Writes to image.jpg in the external cache directory with 100 as the quality
				// argument; every save reuses that path.
				emitter.onNext(ImageUtils.saveBitmap(((BitmapDrawable)photoView.getDrawable()).getBitmap(),
						getExternalCacheDir() + "/image.jpg", 100));
				emitter.onComplete();
			} catch (IOException e) {
				emitter.onError(e);
			}
		} else {
			emitter.onError(new IllegalStateException("there's no image"));
		}
	}
	
	/**
	 * The temporary file is deleted when the upload ends, whether it completes or fails.
	 */
	private Observable<ImageUploadResponse> uploadImageFile(File file) throws Throwable {
		return ApiClientProvider
				.getUploadApiService(this)
				.uploadImage(RequestBody.create(MediaType.parse("image/jpeg"), file)).toObservable()
				.doOnError((throwable) -> deleteFileOnError(file, throwable))
				.doOnComplete(() -> deleteFile(file));
	}
	
	private static void deleteFileOnError(File file, Throwable throwable) throws Throwable {
		file.delete();
	}
	
	private static void deleteFile(File file) throws Throwable {
		file.delete();
	}
	
	private static String extractImageUrl(ImageUploadResponse response) throws Throwable {
		return response.getImageUrl();
	}
	
	private void deleteChild() {
		LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		
		Observable<Result> observable = ApiClientProvider.getApiService(getApplicationContext())
				.deleteKid(kid.getKidId(), kid.getKidId()).toObservable();
		disposables = observable
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnDispose(dialog::dismiss)
				.subscribeWith(new DisposableObserver<Result>() {
					@Override
					public void onNext(Result result) {
						dialog.dismiss();
						dispose();
						
						setResult(RESULT_OK);
						Toast.makeText(EditChildActivity.this, R.string.update_succeeded, Toast.LENGTH_LONG).show();
						finish();
					}

					@Override
					public void onComplete() {}

					@Override
					public void onError(Throwable e) {
						dialog.dismiss();
						dispose();
						
						int message = e instanceof UnknownHostException 
								? R.string.error_offline 
								: R.string.update_failed;
						new AlertDialog.Builder(EditChildActivity.this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, null)
								.show();
					}
				});
				
	}
	
	private void populateFields(Kid kid) {
		String firstName = kid.getFirstName();
		String lastName = kid.getLastName();
		String nickname = kid.getNickname();
		// The birthday is normalized once, then used both as the displayed text and as the input
		// that is parsed back into millis.
		String birthday = Logger.normalizeDots(kid.getBirthday());
		String thumbUrl = kid.getThumbUrl();
		int gender = kid.getSex();
        
	    firstNameInput.setText(firstName);
		lastNameInput.setText(lastName);
		nicknameInput.setText(nickname);
		birthdayText.setText(birthday);
        
        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.date_format_display), Locale.US);
        try {
            // Parsed with the display pattern in US locale; on ParseException birthdayMillis keeps
            // its earlier value and only a stack trace is printed.
            birthdayMillis = format.parse(birthday).getTime();
        } catch (ParseException e) {
			e.printStackTrace();
        }
		if (thumbUrl != null && !TextUtils.isEmpty(thumbUrl)) {
            Glide.with(this)
                .load(PhotoRequests.createRequest(this, thumbUrl))
                .into(photoView);
		}
		// Sex 1 selects position 0 and sex 2 selects position 1; any other value leaves the
		// spinner at its default.
		if (gender == 1) {
			genderSpinner.setSelection(0);
		} else if (gender == 2) {
			genderSpinner.setSelection(1);
		}

		this.thumbUrl = thumbUrl;
		// The snapshot is taken after the fields are filled and records the spinner position
		// actually selected, so an unknown sex still compares equal.
		originalData = ProfileItem.newItem(firstName, lastName, nickname, birthday, genderSpinner.getSelectedItemPosition());
		
	}
    
	//API 33+ asks for the media images permission, older versions for the storage permission
	private void requestGalleryPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			EditChildPermissions.checkMediaPermission(this);
		} else {
			EditChildPermissions.checkStoragePermission(this);
		}
	}
	
	/**
	 * Callbacks from the permission check take a permissions.dispatcher PermissionRequest; the
	 * rationale dialog either proceeds with or cancels that request.
	 */
	void requestMediaPermission(PermissionRequest callback) {
		showPermissionRationale(callback, PermissionHelper.getRationaleMessage(this, Manifest.permission.READ_MEDIA_IMAGES));
	}
	
	void showMediaPermissionDenied() {
		Toast.makeText(this, PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_MEDIA_IMAGES), Toast.LENGTH_LONG).show();
	}
	
	void requestStoragePermission(PermissionRequest callback) {
		showPermissionRationale(callback, PermissionHelper.getRationaleMessage(this, Manifest.permission.READ_EXTERNAL_STORAGE));
	}
	
	void showStoragePermissionDenied() {
		Toast.makeText(this, PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_EXTERNAL_STORAGE), Toast.LENGTH_LONG).show();
	}
	
	void launchPhotoPicker() {
		// Both picker launchers use request code 1002, which onActivityResult hands on to the crop
		// step.
		startActivityForResult(IntentFactory.createPickImageIntent(), 1002);
	}
	
	void openGallery() {
		startActivityForResult(IntentFactory.createPickImageIntent(), 1002);
	}
	
	/**
	 * The dialog cannot be cancelled, so the pending request is only proceeded or cancelled by a
	 * button.
	 */
	private void showPermissionRationale(PermissionRequest callback, String message) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener)(dialog, which) ->
				onPositiveClicked(callback, dialog, which))
				.setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener)(dialog, which) -> 
				onNegativeClicked(callback, dialog, which))
				.setCancelable(false)
				.show();
	}
	
	private static void onPositiveClicked(PermissionRequest callback, DialogInterface dialog, int which) {
		callback.proceed();
	}
	
	private static void onNegativeClicked(PermissionRequest callback, DialogInterface dialog, int which) {
		callback.cancel();
	}

	private boolean isFormValid() {
		return validateBirthday();
	}

	private boolean validateBirthday() {
		// An empty birthday is optional and always valid.
		if (TextUtils.isEmpty(birthdayText.getText())) {
			return true;
		}

		// Per the error messages, -1 means too far in the past and 1 means in the future; any
		// other result clears the field error.
		int dateCheckResult = DateUtils.checkDateRange(birthdayMillis);
		if (dateCheckResult == -1) {
			birthdayLayout.setError(getString(R.string.error_birthday_too_old));
			return false;
		}
		if (dateCheckResult == 1) {
			birthdayLayout.setError(getString(R.string.error_birthday_future));
			return false;
		}
		birthdayLayout.setError(null);
		return true;
	}
}
