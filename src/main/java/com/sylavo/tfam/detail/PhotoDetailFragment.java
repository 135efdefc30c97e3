/*
 * Shows one stored photo full screen with its date, favorite flag and latest comment, and lets the
 * user share, download, redate, favorite, delete or set it as the profile thumbnail. The photo row
 * is read once from the photo content provider in onViewCreated, by numeric id or by hash, and its
 * values are kept in fields that the menu and click handlers read later. Comments, toolbar
 * visibility and the download and delete progress come back from PhotoDetailViewModel as observed
 * values. Network calls are RxJava chains that run on the io scheduler, report on the main thread
 * and are held in a CompositeDisposable that lives as long as the view. The host activity must
 * implement FeedListener, TouchListener and DetailHostListener.
 */
package com.sylavo.tfam.detail;

import app.network.ApiClientProvider;
import app.network.DateUtils;
import app.network.DateFormatting;
import app.network.ImageUtils;
import app.network.IntentFactory;
import app.network.PermissionHelper;
import com.sylavo.tfam.kindred.PhotoRequests;

import ui.DetailHostListener;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.fieldmap.MeUpdateMap;
import com.sylavo.tfam.api.structure.Comment;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.MeUnlocks;
import com.sylavo.tfam.api.structure.Result;
import com.sylavo.tfam.sync.PhotoSyncService;

import app.cloud.AppSession;
import app.cloud.FamilyManager;

import provider.PhotoContract;

import app.calendar.ui.DatePickerDialogs;
import app.calendar.ui.LoadingDialog;

import com.bumptech.glide.request.RequestOptions;

import app.network.Logger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.observers.DisposableObserver;

import permissions.dispatcher.PermissionRequest;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class PhotoDetailFragment extends Fragment {

    /**
     * Builds the fragment for a photo known by its local id. onViewCreated uses the id whenever it
     * is greater than -1 and then never reads a hash argument.
     */
    public static PhotoDetailFragment newInstance(int photoId) {
        PhotoDetailFragment fragment = new PhotoDetailFragment();
        Bundle args = new Bundle();
        args.putInt("photo_id", photoId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment for a photo known only by hash. With no id argument photoId reads as -1,
     * so onViewCreated falls back to this hash and queries by it.
     */
    public static PhotoDetailFragment newInstanceByHash(String photoHash) {
        PhotoDetailFragment fragment = new PhotoDetailFragment();
        Bundle args = new Bundle();
        args.putString("photo_hash", photoHash);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * These keys must match the literal keys written by the two factory methods.
     */
    private static final String PHOTO_ID = "photo_id";
    private static final String PHOTO_HASH = "photo_hash";
    private static final String PERM = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Set to -1 when no id argument exists. Values of 0 or less are treated as not yet uploaded by
     * addToFeed, toggleFavorite and loadPhotoDetails.
     */
    private int photoId;
    private String photoHash;

    // These fields can be null
    private String photoUri;
    private String feedContent;

    /**
     * Epoch seconds, read from the photo_date column; updatePhotoDateInDb stores new values in the
     * same unit.
     */
    private long photoDate;

    /**
     * Created anew in each onCreateView and disposed in onDestroyView, so every subscription added
     * here ends with the view.
     */
    private CompositeDisposable disposables;
    /**
     * True only when the row's upload_status is 1; onPrepareOptionsMenu hides the date, thumbnail
     * and delete items while it is false.
     */
    private boolean uploaded;

    View toolbarContainer;
    View toolbarDivider;
    /**
     * The latest list from the view model; it stays null until the first comments arrive, and the
     * feed actions do nothing while it is null.
     */
    private ArrayList<Comment> comments;
    TextView dateView;
    TextView timeView;
    PhotoView photoView;
    View commentContainer;
    ImageView avatarView;
    TextView commentView;
    TextView commentDateView;
    CheckedTextView favoriteView;
    LoadingDialog progressDialog;
    private FeedListener feedListener;
    View actionButton;
    private TouchListener touchListener;
    PhotoDetailViewModel viewModel;
    private DetailHostListener hostCallback;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // All three casts throw ClassCastException if the host context does not implement the
        // interface, so the activity must implement them all.
        this.feedListener = (FeedListener) context;
        this.touchListener = (TouchListener) context;
        this.hostCallback = (DetailHostListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.photodetail, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater
                .inflate(R.layout.fragment_photo_detail, container, false);

        toolbarContainer = rootView.findViewById(R.id.detail_toolbar_container);
        toolbarDivider = rootView.findViewById(R.id.detail_header_divider);
        dateView = rootView.findViewById(R.id.detail_item_date);
        timeView = rootView.findViewById(R.id.detail_item_date_string);
        photoView = rootView.findViewById(R.id.detail_item_photo);

        commentContainer = rootView.findViewById(R.id.detail_item_commentcontainer);
        commentContainer.setOnClickListener(this::onRemoveFromFeedClicked);

        avatarView = rootView.findViewById(R.id.detail_item_commentavatar);
        commentView = rootView.findViewById(R.id.detail_item_comment);
        commentDateView = rootView.findViewById(R.id.detail_item_commentdate);
        favoriteView = rootView.findViewById(R.id.detail_item_favorite);

        FrameLayout favoriteButton = rootView.findViewById(R.id.detail_item_favorite_container);
        favoriteButton.setOnClickListener(this::onFavoriteClicked);

        actionButton = rootView.findViewById(R.id.action_button);
        actionButton.setOnClickListener(this::onAddToFeedClicked);

        // Must come before the subscription below and before any handler that calls
        // disposables.add.
        disposables = new CompositeDisposable();
        progressDialog = new LoadingDialog(requireContext());
        viewModel = new ViewModelProvider(this).get(PhotoDetailViewModel.class);
        // Each family info emission reloads the comments for photoId, which is whatever value the
        // field holds when the emission arrives.
        disposables.add(FamilyManager.getInstance().observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFamilyInfoLoaded, Logger::warn));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        disposables.dispose();
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.photodetail_share) {
            // From API 30 on, share and download go ahead at once; on older versions they first go
            // through the storage permission flow, which is handed the ShareAction to carry out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                sharePhoto(ShareAction.SHARE);
            } else {
                PhotoPermissionHelper.requestSavePermission(this, ShareAction.SHARE);
            }
            return true;
        }
        else if (itemId == R.id.photodetail_download) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                downloadPhoto(ShareAction.DOWNLOAD);
            } else {
                PhotoPermissionHelper.requestViewPermission(this, ShareAction.DOWNLOAD);
            }
            return true;
        }
        else if (itemId == R.id.photodetail_set_date) {
            showDatePicker();
            return true;
        }
        else if (itemId == R.id.photodetail_set_thumbnail) {
            confirmSetThumbnail();
            return true;
        }
        else if (itemId == R.id.photodetail_delete) {
            new AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
                    .setMessage(R.string.confirm_delete_photo_message)
                    .setPositiveButton(android.R.string.ok, this::onDeleteConfirmed)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Setting GONE makes applyViewState hide both toolbar views and the host toolbar while the
        // fragment is paused.
        viewModel.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // A row that was never loaded also leaves uploaded false, so these items are hidden then
        // too.
        if (!uploaded) {
            MenuItem shareItem = menu.findItem(R.id.photodetail_set_date);
            shareItem.setVisible(false);
            shareItem = menu.findItem(R.id.photodetail_set_thumbnail);
            shareItem.setVisible(false);
            shareItem = menu.findItem(R.id.photodetail_delete);
            shareItem.setVisible(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so the permission helper can resume the pending share or
        // download.
        PhotoPermissionHelper.onPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        // Restores the toolbar hidden in onPause and reloads comments on every resume, not only
        // the first one.
        viewModel.setVisibility(View.VISIBLE);
        setHasOptionsMenu(true);
        loadPhotoDetails();
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing arguments bundle or missing key both give -1.
        photoId = getArguments() == null ? -1 : getArguments().getInt(PHOTO_ID, -1);
        if (photoId <= -1) {
            photoHash = getArguments() == null ? null : getArguments().getString(PHOTO_HASH);
            // With neither an id nor a hash the fragment shows an empty view and sets up no
            // observers.
            if (TextUtils.isEmpty(photoHash)) {
                return;
            }
        }
        // A null cursor from the resolver also skips the observer setup below.
        Cursor cursor = queryPhotoCursor();
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            photoDate = cursor.getLong(cursor.getColumnIndexOrThrow("photo_date"));
            dateView.setText(DateFormatting.formatDateTime(photoDate));
            // When describeFamilyAges returns an empty string the second date line is hidden
            // rather than left blank.
            String timeString = DateUtils.describeFamilyAges(requireContext(), photoDate);
            if (TextUtils.isEmpty(timeString)) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(timeString);
            }

            photoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo_uri"));
            // URIs that are empty, not http, or opened by hash go straight to Glide with
            // fitCenter. Only http URIs opened by id are wrapped by PhotoRequests.createRequest.
            // photoHash is still the argument value at this point, since it is overwritten from
            // the row just after.
            if (TextUtils.isEmpty(photoUri) || !ImageUtils.isHttpUrl(photoUri) || !TextUtils.isEmpty(photoHash)) {
                Glide.with(requireContext()).load(photoUri).apply(new RequestOptions().fitCenter()).into(photoView);
            } else {
                Glide.with(requireContext()).load(PhotoRequests.createRequest(requireContext(), photoUri)).into(photoView);
            }
            // After this the field holds the row's hash even when the fragment was opened by id,
            // and downloadPhoto passes it to the view model.
            photoHash = cursor.getString(cursor.getColumnIndexOrThrow("photo_hash"));
            uploaded = cursor.getInt(cursor.getColumnIndexOrThrow("upload_status")) == 1;
            int favoriteInt = cursor.getInt(cursor.getColumnIndexOrThrow("fav"));
            favoriteView.setChecked(favoriteInt == 1);
            feedContent = cursor.getString(cursor.getColumnIndexOrThrow("feed_content"));
        }
        cursor.close();

        // A photo with no positive id has no comments to load, so the button is enabled at once.
        // Otherwise it stays disabled until showComments receives the first list.
        if (photoId <= 0) {
            actionButton.setEnabled(true);
        } else {
            actionButton.setEnabled(false);
            viewModel.loadComment(photoId);
        }
        // The listener returns false, so the button's click listener still fires after the host
        // sees the touch.
        actionButton.setOnTouchListener(this::onTouchEvent);
        photoView.setOnPhotoTapListener(this::onPhotoTap);

        viewModel.getVisibility().observe(getViewLifecycleOwner(), this::applyViewState);
        viewModel.getComments().observe(getViewLifecycleOwner(), this::showComments);
        viewModel.getSaveState().observe(getViewLifecycleOwner(), this::handleSaveState);
        viewModel.getDeleteState().observe(getViewLifecycleOwner(), this::handleUpdateState);
    }

    private void applyViewState(Integer visibility) {
        // Values other than VISIBLE and GONE are ignored.
        switch (visibility) {
            case View.VISIBLE: {
                toolbarContainer.setVisibility(View.VISIBLE);
                toolbarDivider.setVisibility(View.VISIBLE);
                hostCallback.setToolbarVisibility(View.VISIBLE);
                break;
            }
            case View.GONE: {
                toolbarContainer.setVisibility(View.GONE);
                toolbarDivider.setVisibility(View.GONE);
                hostCallback.setToolbarVisibility(View.GONE);
                break;
            }
        }
    }

    private void showComments(List<Comment> commentList) {
        // Re-enables the button disabled by onViewCreated or loadPhotoDetails while the comments
        // were loading.
        actionButton.setEnabled(true);
        // An ArrayList is kept as is. Any other List is copied, because FeedListener.updateFeed
        // takes an ArrayList.
        if (commentList instanceof ArrayList) {
            comments = (ArrayList) commentList;
        } else {
            comments = new ArrayList<>();
            comments.addAll(commentList);
        }
        if (comments.isEmpty()) {
            commentContainer.setVisibility(View.GONE);
        }
        else {
            commentContainer.setVisibility(View.VISIBLE);
            // Only the last comment in the list is shown; for a list of three, index 2 is bound.
            bindComment(comments.get(comments.size() - 1));
        }
    }

    private void handleSaveState(PhotoDetailViewModel.SaveState state) {
        switch (state) {
            case SAVING:
                progressDialog.show();
                break;

            case FAILED:
                progressDialog.dismiss();
                Toast.makeText(requireContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
                break;

            case FINISHED:
                progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.photo_downloaded, Toast.LENGTH_LONG).show();
                // Starts a photo sync after a finished download.
                PhotoSyncService.start(requireContext());
                break;
        }
    }

    private void handleUpdateState(PhotoDetailViewModel.DeleteState state) {
        switch (state) {
            case PROCESSING: {
                progressDialog.show();
                break;
            }
            case SUCCESS: {
                progressDialog.dismiss();
                // A successful delete closes the whole host activity, not only this fragment.
                requireActivity().finish();
                break;
            }
            case FAILED_FOR_CALENDER: {
                progressDialog.dismiss();
                new AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
                    .setMessage(R.string.please_select_another_day)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
                break;
            }
            case FAILED: {
                progressDialog.dismiss();
                Toast.makeText(requireContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    private void onPhotoTap(ImageView view, float x, float y) {
        viewModel.toggleVisibility();
    }

    /**
     * Passes every touch on the action button to the host before normal handling.
     */
    private boolean onTouchEvent(View view, MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
        return false;
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        viewModel.deletePhoto(photoId);
    }

    private void onFavoriteClicked(View view) {
        toggleFavorite();
    }

    private void onAddToFeedClicked(View view) {
        addToFeed();
    }

    private void onRemoveFromFeedClicked(View view) {
        removeFromFeed();
    }

    /**
     * The family info value itself is not used; only its arrival matters.
     */
    private void onFamilyInfoLoaded(FamilyManagerInfo familyManagerInfo) throws Throwable {
        viewModel.loadComment(photoId);
    }

    /**
     * Shows the invalid-thumbnail toast for any failure of the update call, including network
     * errors.
     */
    private void onUpdateMeError(Throwable error) throws Throwable {
        Logger.error(error);
        Toast.makeText(requireContext(), R.string.invalid_thumbnail, Toast.LENGTH_SHORT).show();
    }

    private void onUpdateMeSuccess(Result result) throws Throwable {
        Toast.makeText(requireContext(), R.string.thumbnail_successfully_saved, Toast.LENGTH_SHORT).show();
        // Refetches family data so the new thumbnail shows up elsewhere.
        FamilyManager.prefetch(requireContext());
    }

    private void confirmUpdateThumbnail(DialogInterface dialogInterface, int i) {
        updateThumbnail();
    }

    /**
     * An empty handler; cancelling only closes the dialog.
     */
    private static void ignoreDialogClick(DialogInterface dialogInterface, int i) {

    }

    private void onDateSelected(ZonedDateTime parsedDate, DatePicker datePicker, int year, int month, int day) {
        // The picker gives a zero-based month, so picking March gives 2, and withMonth receives 3.
        // The time of day and zone come from parsedDate, the photo's current date.
        ZonedDateTime selectedDate = parsedDate.withYear(year).withMonth(month + 1).withDayOfMonth(day);
        // Epoch seconds are narrowed to int because updatePhotoDate and the API call take an int.
        int date = (int) selectedDate.toEpochSecond();
        updatePhotoDate(date);
    }


    public void loadPhotoDetails() {
        // Photos with no positive id have no server comments to fetch.
        if (photoId <= 0) {
            return;
        }
        actionButton.setEnabled(false);
        viewModel.loadComment(photoId);
    }

    interface FeedListener {
        /**
         * add is true for the action button and false for a click on the comment area; both pass
         * the photo's feed content and the current comments.
         */
        void updateFeed(boolean add, String content, ArrayList<Comment> comments);
    }

    /**
     * Carried through the permission flow and used by showActionToast to choose which failure
     * message to show.
     */
    enum ShareAction {
        SHARE, DOWNLOAD
    }

    interface TouchListener {
        void onTouch(MotionEvent event);
    }

    // region
    // Thumbnail methods

    private void confirmSetThumbnail() {
        // Without a photo URI there is nothing to send as the thumbnail, so no dialog opens.
        if (TextUtils.isEmpty(photoUri)) {
            return;
        }
        new AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
                .setMessage(R.string.confirm_set_thumbnail)
                .setPositiveButton(android.R.string.ok,
                        (dialogInterface, i) -> confirmUpdateThumbnail(dialogInterface, i))
                .setNegativeButton(android.R.string.cancel,
                        (dialogInterface, i) -> ignoreDialogClick(dialogInterface, i))
                .show();
    }

    private void updateThumbnail() {
        // The photo's URI is sent as is, as the user's new thumbnail URL.
        MeUpdateMap updateMap = new MeUpdateMap.Builder()
            .setThumbnailUrl(photoUri)
            .build();
        disposables.add(ApiClientProvider.getApiService(requireContext())
            .updateMe(updateMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((result) -> onUpdateMeSuccess(result), (error) -> onUpdateMeError(error))
        );
    }
    // endregion

    // region
    // Datepicker methods

    private void showDatePicker() {
        ZonedDateTime dateTime = DateFormatting.toZonedDateTime(photoDate);
        // The picker's latest allowed date is today at midnight, built from the current calendar's
        // year, month and day.
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
        GregorianCalendar todayCalendar = new GregorianCalendar(year, month, dayOfMonth);
        // The picker opens on the photo's current date, with the month made zero-based again by
        // subtracting one.
        DatePickerDialogs.Companion
                .createDialogWithMaxDate(requireContext(),
                        (datePicker, y, m, d) -> onDateSelected(dateTime, datePicker, y, m, d),
                        dateTime.getYear(),
                        dateTime.getMonthValue() - 1,
                        dateTime.getDayOfMonth(),
                        todayCalendar
                )
                .show();
    }
    // endregion

    // region
    // Share Methods
    void sharePhoto(ShareAction action) {
        // This local shadows the photoHash field and holds the URL returned by
        // ImageUtils.toLargeUrl, not the row's hash.
        String photoHash = getPhotoHashFromUri();
        if (photoHash == null || TextUtils.isEmpty(photoHash)) {
            showActionToast(action);
            return;
        }
        // The bitmap is downloaded, written to a file and offered to the share chooser.
        // ignoreElements keeps only completion, and then the share unlock check runs. All of it
        // runs on io, while doOnSubscribe shows the progress dialog on the thread that subscribes.
        disposables.add(loadBitmap(photoHash)
            .flatMap(this::saveBitmapForShare)
            .ignoreElements()
            .andThen(Observable.defer(() -> unlockShare(null)))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(this::showProgress)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableObserver<Result>() {
                @Override
                public void onNext(Result result) {

                }

                @Override
                public void onComplete() {
                    progressDialog.dismiss();
                }

                @Override
                public void onError(Throwable t) {
                    progressDialog.dismiss();
                    // Any failure in the chain, whether download, file write, chooser or unlock,
                    // shows the sharing-failed toast.
                    showActionToast(ShareAction.SHARE);
                    t.printStackTrace();
                }
            }));
    }

    private Observable<Void> saveBitmapForShare(Bitmap bitmap) throws Throwable {
        Uri uri = saveBitmapToFile(bitmap);
        // A null URI means saveBitmapToFile caught an IOException, so it is turned into an error
        // that reaches onError.
        if (uri == null) {
            throw new IOException("Bitmap could not be written");
        }
        return sendShareIntent(uri);
    }

    /**
     * The argument is unused; defer in sharePhoto delays the unlock request until the share intent
     * has completed.
     */
    private Observable<Result> unlockShare(Void aVoid) throws Throwable {
        return ensureShareUnlocked();
    }

    private void showProgress(Disposable disposable) throws Throwable {
        progressDialog.show();
    }

    private void showActionToast(ShareAction action) {
        switch (action) {
            // Any unmatched action falls through to the download-failed message.
            default:
            case DOWNLOAD: {
                Toast.makeText(requireContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
                break;
            }
            case SHARE: {
                Toast.makeText(requireContext(), R.string.sharing_failed, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    private Observable<Void> sendShareIntent(Uri uri) {
        // Completes once startActivity returns, not when the user finishes sharing.
        return Completable.create(emitter -> launchShareChooser(uri, emitter)).toObservable();
    }

    private void launchShareChooser(Uri uri, CompletableEmitter emitter) throws Throwable {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the FileProvider content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, null));
            emitter.onComplete();
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }


    /**
     * If sharing is already unlocked, filter drops the value and the result completes with no
     * item, so no update call is made.
     */
    private Observable<Result> ensureShareUnlocked() {
        return ApiClientProvider.getApiService(requireContext())
            .getMeUnlocks()
            .toObservable()
            .filter(PhotoDetailFragment::isShareLocked)
            .flatMap(this::unlockShareFeature);
    }

    /**
     * True when photo sharing is not yet unlocked, which lets the unlock request go ahead.
     */
    private static boolean isShareLocked(MeUnlocks unlocks) throws Throwable {
        return !unlocks.getUnlocks().isPhotoShareUnlocked();
    }

    private Observable<Result> unlockShareFeature(MeUnlocks unlocks) throws Throwable {
        // Posts the unlock for the current session's user id with the fixed arguments shown.
        return ApiClientProvider.getApiService(requireContext())
            .updateUnlocks(
                AppSession.Companion.getInstance().getUserId(requireContext()),
                200011, 1).toObservable();
    }

    private Uri saveBitmapToFile(Bitmap bitmap) {
        Uri uri = null;
        try {
            File storeDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Each share writes a new PNG in the app's external pictures folder, named by the
            // current time in milliseconds.
            File file = new File(storeDir, System.currentTimeMillis() + ".png");
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws.
            uri = FileProvider.getUriForFile(requireContext(), "com.sylavo.tfam.androidx.core.content.FileProvider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    private String getPhotoHashFromUri() {
        // Returns null both for an empty photoUri and for an empty toLargeUrl result; callers
        // treat either as a failure and show the action toast.
        if(TextUtils.isEmpty(photoUri)) {
            return null;
        }
        String photoHash = ImageUtils.toLargeUrl(photoUri);
        if (TextUtils.isEmpty(photoHash)) {
            return null;
        }
        return photoHash;
    }

    private Observable<Bitmap> loadBitmap(String url) {
        return Observable.create(emitter -> downloadBitmap(url, emitter));
    }

    private void downloadBitmap(String url, ObservableEmitter emitter) throws Throwable {
        // Blocks on Glide's future, so this must run off the main thread; sharePhoto runs it on
        // io.
        Object request = PhotoRequests.createRequest(requireContext(), url);
        try {
        Bitmap bitmap = Glide.with(requireContext())
            .asBitmap()
            .load(request)
            .submit()
            .get();
        // A mutable ARGB_8888 copy is emitted instead of the bitmap Glide returned.
        emitter.onNext(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        emitter.onComplete();
        } catch (Throwable e) {
            emitter.onError(e);
            e.printStackTrace();
            // Also dismisses the dialog here, as well as in the observer's onError.
            progressDialog.dismiss();
        }
    }

    private void startShareIntent(Intent intent, DialogInterface d, int which) {
        startActivity(intent);
    }

    /**
     * Lets the pending permission request continue to the system prompt.
     */
    private static void onPermissionPositive(PermissionRequest callback, DialogInterface d, int which) {
        callback.proceed();
    }

    private static void onPermissionNegative(PermissionRequest callback, DialogInterface d, int which) {
        callback.cancel();
    }

    /**
     * Explains the denied storage permission and offers the app settings screen.
     */
    void showShareRationale() {
        showShareDialog(PermissionHelper.getDeniedMessage(requireContext(), PERM));
    }

    void showPermissionDeniedToast() {
        Toast.makeText(requireContext(), PermissionHelper.getDeniedMessage(requireContext(), PERM), Toast.LENGTH_LONG).show();
    }

    void showPermissionRationale(PermissionRequest callback) {
        showRationaleDialog(callback, PermissionHelper.getRationaleMessage(requireContext(), PERM));
    }

    private void showShareDialog(String message) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent launchAppSettingsIntent = IntentFactory.createAppSettingsIntent(activity);
        // When no settings intent can be built, a plain message is shown instead of a settings
        // button.
        if (launchAppSettingsIntent == null) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.cannot_open_settings_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show();
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(R.string.settings, (dialog, which) -> startShareIntent(launchAppSettingsIntent, dialog, which))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setCancelable(false)
                    .show();
        }
    }

    private void showRationaleDialog(PermissionRequest callback, String message) {
        new AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onPermissionPositive(callback, dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onPermissionNegative(callback, dialog, which))
                .setCancelable(false)
                .show();
    }
    // endregion

    // region
    // Photo download methods

    void downloadPhoto(ShareAction action) {
        // Same URL check as sharePhoto; the saving progress and result come back through
        // handleSaveState.
        String photoHash = getPhotoHashFromUri();
        if (photoHash == null || TextUtils.isEmpty(photoHash)) {
            showActionToast(action);
            return;
        }
        viewModel.downloadImage(photoHash, this.photoHash);

    }
    // endregion

    // region
    // Photo properties methods

    private void updatePhotoDate(int date) {
        // Returns early once the view has been destroyed and dateView has not been bound.
        if (dateView == null) {
            return;
        }
        // Shows the new date at once; onError puts photoDate back if the server update fails.
        dateView.setText(DateFormatting.formatDateTime(date));
        progressDialog.show();
        // The application context and a local copy of photoId are captured so the background step
        // does not depend on this fragment's view.
        Context context = requireContext().getApplicationContext();
        int photoId = this.photoId;
        Disposable disposable = ApiClientProvider.getApiService(requireContext())
            .updatePhoto(photoId, date, null)
            .toObservable()
            .doOnComplete(() -> updatePhotoDateInDb(date, context))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableObserver<Result>() {
                @Override
                public void onNext(Result result) {
                }

                @Override
                public void onComplete() {
                    // Only while still attached: confirms, starts a photo sync and closes the host
                    // activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.photo_updated_successfully, Toast.LENGTH_LONG).show();
                        PhotoSyncService.start(requireContext());
                        getActivity().finish();
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onError(Throwable t) {
                    progressDialog.dismiss();
                    // An UnknownHostException shows the no-connection message; any other error
                    // shows the generic date error.
                    int errorMsgId = (t instanceof UnknownHostException)
                            ? R.string.no_internet_connection
                            : R.string.error_updating_photo_date;

                    new AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
                            .setMessage(errorMsgId)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();

                    dateView.setText(DateFormatting.formatDateTime(photoDate));
                }
            });
        disposables.add(disposable);
    }

    private void updatePhotoDateInDb(int date, Context context) throws Throwable {
        ContentValues values = new ContentValues();
        values.put("photo_date", date);
        // Targets the photo's row by appending its id to the provider URI, the same form
        // queryPhotoCursor uses.
        Uri uri = PhotoContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(photoId)).build();
        context.getContentResolver().update(uri, values, null, null);
        // photoDate changes only after the row is written, so a failed update keeps the old date
        // for the rollback in onError.
        photoDate = date;
    }

    private void addToFeed() {
        // Photos with no positive id cannot join the feed; a sync is started so the photo can be
        // uploaded.
        if (photoId <= 0) {
            Toast.makeText(requireContext(),
                    R.string.must_wait_for_upload_to_add_to_feed,
                    Toast.LENGTH_LONG).show();
            if (getActivity() != null) {
                PhotoSyncService.start(requireContext());
            }
        } else {
            // Both operands are evaluated by the non-short-circuit & operator; the update runs
            // only when the listener, the feed content and the comments are all present.
            final boolean hasContent = (feedListener != null) & (feedContent != null);
            if (hasContent && comments != null) {
                feedListener.updateFeed(true, feedContent, comments);
            }
        }
    }

    private void removeFromFeed() {
        // Same checks as addToFeed, but passes false to updateFeed.
        final boolean hasContent = (feedListener != null) & (feedContent != null);
        if (hasContent && comments != null) {
            feedListener.updateFeed(false, feedContent, comments);
        }
    }

    private void toggleFavorite() {
        Context context = requireContext().getApplicationContext();
        int photoId = this.photoId;
        if (photoId <= 0) {
            Toast.makeText(requireContext(),
                    R.string.must_wait_for_upload_to_add_favorite,
                    Toast.LENGTH_LONG).show();
            PhotoSyncService.start(requireContext());
            return;
        }
        // Picks the opposite of the current check state: a checked view gives 0, an unchecked one
        // gives 1.
        int fav = favoriteView.isChecked()
                ? 0
                : 1;
        // The view changes before the request is sent; onError flips it back.
        favoriteView.setChecked(fav != 0);
        Disposable disposable = ApiClientProvider.getApiService(context)
            .updatePhoto(photoId, null, fav)
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableObserver<Result>() {
                @Override
                public void onNext(Result result) {
                }

                @Override
                public void onComplete() {
                    // The local favorite column is written only after the server accepts the
                    // change, and family data is then refetched.
                    Uri uri = PhotoContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(photoId)).build();
                    ContentValues values = new ContentValues();
                    values.put("fav", fav);
                    context.getContentResolver().update(uri, values, null, null);
                    FamilyManager.prefetch(context);
                }

                @Override
                public void onError(Throwable t) {
                    t.printStackTrace();
                    // Rolls back: for fav 0 the view was unchecked, so it is checked again.
                    favoriteView.setChecked(fav == 0);
                }
            });
        disposables.add(disposable);
    }

    private void bindComment(Comment comment) {
        commentContainer.setVisibility(View.VISIBLE);
        commentView.setText(comment.getComment());
        commentDateView.setText(DateFormatting.formatDateTime(comment.getRegDate()));
        // If there is no thumbnail URL for the commenter, the avatar view keeps whatever image it
        // had.
        String avatarUrl = FamilyManager.getInstance().getThumbUrlForUser(comment.getUserId());
        if (avatarUrl != null && !TextUtils.isEmpty(avatarUrl)) {
            Glide.with(requireContext())
                .load(PhotoRequests.createRequest(requireContext(), avatarUrl))
                .into(avatarView);
        }
    }

    private Cursor queryPhotoCursor() {
        Cursor cursor;
        // An empty hash means the fragment was opened by id, so the row is looked up by its id
        // path; otherwise it is selected by the photo_hash column.
        if (TextUtils.isEmpty(photoHash)) {
            Uri uri = PhotoContract.CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(photoId))
                    .build();
            cursor = requireContext().getContentResolver().query(uri, null, null, null, null);
        } else {
            String[] selectionArgs = { photoHash };
            cursor = requireContext().getContentResolver().query(PhotoContract.CONTENT_URI, null, "photo_hash=?", selectionArgs, null);
        }
        return cursor;
    }
    // endregion
}
