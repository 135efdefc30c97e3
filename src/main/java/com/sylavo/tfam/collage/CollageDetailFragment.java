/*
 * Shows one dated collage, made of a cover photo and eight photo slots, and lets the user refresh
 * it, save it to storage or share it as a JPEG. The view is built in onCreateView from the collage
 * date argument, and onViewCreated then either shows an empty-state panel or starts loading.
 * Loading fetches the collage detail from the API and, when the server reports it incomplete,
 * starts a refresh that combines a refresh call with a second detail fetch. Both paths feed one
 * observer that binds the images through Glide. All Rx work is held in a CompositeDisposable that
 * lives and dies with the fragment's view.
 */
package com.sylavo.tfam.collage;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

import com.sylavo.tfam.kindred.PhotoRequests;
import app.network.ImageUtils;
import app.network.IntentFactory;
import app.network.PermissionHelper;
import app.network.ApiClientProvider;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.calendar.ui.LoadingDialog;

import app.network.Logger;

import model.CollageInfo;

import io.reactivex.rxjava3.observers.DisposableObserver;

import permissions.dispatcher.PermissionRequest;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.service.FammApiService;
import com.sylavo.tfam.api.structure.Collages;
import com.sylavo.tfam.api.structure.Photo;
import com.sylavo.tfam.api.structure.Result;
import com.sylavo.tfam.detail.PhotoDetailActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

public class CollageDetailFragment extends Fragment {
    ImageView coverImage;
    ImageView photo1Image;
    ImageView photo2Image;
    ImageView photo3Image;
    ImageView photo4Image;
    ImageView photo5Image;
    ImageView photo6Image;
    ImageView photo7Image;
    ImageView photo8Image;
    TextView photo1Date;
    TextView photo2Date;
    TextView photo3Date;
    TextView photo4Date;
    TextView photo5Date;
    TextView photo6Date;
    TextView photo7Date;
    TextView photo8Date;
    LinearLayout emptyContainer;
    TextView emptyText;

    /**
     * Bundle key for the collage date, written by newInstance and read back by getCollageDate.
     */
    private static final String ARG_COLLAGE_DATE = "arg_collage_date";

    /**
     * Created in onCreateView and disposed in onDestroyView, so each view lifetime gets a new
     * container; a disposed CompositeDisposable disposes anything added to it afterwards.
     */
    private CompositeDisposable disposables;

    /**
     * The cover falls back to ic_empty on a failed load, while the grid photos below fall back to
     * img_default.
     */
    private RequestOptions coverOptions = new RequestOptions().centerCrop()
            .placeholder(R.drawable.progress_animation)
            .error(R.drawable.ic_empty);

    private RequestOptions photoOptions = new RequestOptions().centerCrop()
            .placeholder(R.drawable.progress_animation)
            .error(R.drawable.img_default);

    /**
     * The container that saveCollageImage and captureCollage draw into a bitmap, so its current
     * width and height set the size of the saved or shared image.
     */
    View collageView;

    private CollageInfo collageInfo;
    /**
     * Copied from CollageInfo in onCreateView; it decides whether the collage is loaded and
     * whether the refresh, download and share menu items are visible.
     */
    private boolean collageCompleted;

    /**
     * Null until a refresh or share menu item is picked; onOptionsItemSelected replaces it before
     * each of those actions, and the observers cancel it once a result or an error arrives.
     */
    private Toast loadingToast;

    CollageDetailViewModel viewModel;
    LoadingDialog progressDialog;

    /**
     * Creating the fragment through this factory is required, because getCollageDate reads the
     * arguments bundle and would throw on a fragment with no arguments.
     */
    public static CollageDetailFragment newInstance(String collageDate) {
        Bundle args = new Bundle();
        args.putString(ARG_COLLAGE_DATE, collageDate);
        CollageDetailFragment fragment = new CollageDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets every slot to the progress animation before the request, so stale images don't show
     * while it runs.
     */
    private void loadCollage() {
        coverImage.setImageResource(R.drawable.progress_animation);
        photo1Image.setImageResource(R.drawable.progress_animation);
        photo2Image.setImageResource(R.drawable.progress_animation);
        photo3Image.setImageResource(R.drawable.progress_animation);
        photo4Image.setImageResource(R.drawable.progress_animation);
        photo5Image.setImageResource(R.drawable.progress_animation);
        photo6Image.setImageResource(R.drawable.progress_animation);
        photo7Image.setImageResource(R.drawable.progress_animation);
        photo8Image.setImageResource(R.drawable.progress_animation);


        // The filter drops a collage the server reports as not completed and calls
        // refreshCollage(false) from the predicate, so in that case this observer gets nothing and
        // the refresh's observer binds the result.
        disposables.add(ApiClientProvider.getApiService(requireContext())
                .getCollageDetail(getCollageDate())
                .filter(this::isCollageCompleted).toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createCollageSubscriber(false)));
    }

    /**
     * With showError false, as when called from isCollageCompleted, no loading toast and no error
     * toasts are shown.
     */
    private void refreshCollage(boolean showError) {
        if (loadingToast != null && showError) {
            loadingToast.show();
        }

        FammApiService apiService = ApiClientProvider.getApiService(requireContext());
        // combineLatest emits only after both the refresh call and the detail fetch have produced
        // a value, and selectCollage keeps only the detail, so the Result of the refresh is just a
        // trigger; an error from either call ends the stream in onError.
        disposables.add(Observable.combineLatest(apiService.refreshCollage(getCollageDate()).toObservable(),
                apiService.getCollageDetail(getCollageDate()).toObservable(),
                CollageDetailFragment::selectCollage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createCollageSubscriber(showError)));
    }

    /**
     * Builds the observer shared by the load and refresh paths; showError only controls whether
     * failures produce a toast, while the view resets in onError happen either way.
     */
    private DisposableObserver<Collages.Collage> createCollageSubscriber(boolean showError) {

        return new DisposableObserver<Collages.Collage>() {
            @Override
            public void onNext(Collages.Collage collage) {
                String coverPhoto = null;
                int photoId = 0;

                // A missing cover leaves photoId at 0 and the URL null, which takes the
                // placeholder branch below.
                Photo cover = collage.getContent().getCover();
                if (cover != null) {
                    photoId = cover.getPhotoId();
                    coverPhoto = cover.getPhotoUrl();
                }

                // With no cover URL the cover keeps showing the stretched progress animation
                // instead of an image.
                if (coverPhoto == null || TextUtils.isEmpty(coverPhoto)) {
                    coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    coverImage.setImageResource(R.drawable.progress_animation);
                } else {
                    coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // Copied into an effectively final local so the anonymous listener can capture
                    // it.
                    int finalPhotoId = photoId;
                    Glide.with(requireContext())
                            .load(PhotoRequests.createRequest(requireContext(), coverPhoto))
                            .apply(coverOptions)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The click handler is attached only after the cover has
                                    // actually loaded and only for a positive id, so a failed load
                                    // or an id of 0 leaves the cover not clickable.
                                    if (finalPhotoId > 0 && coverImage != null) {
                                        coverImage.setOnClickListener(view -> {
                                            openDetail(finalPhotoId, view);
                                        });
                                    }

                                    // Returning false lets Glide go on and set the drawable into
                                    // coverImage itself.
                                    return false;
                                }

                                private void openDetail(int photoId, View view) {
                                    startActivity(PhotoDetailActivity.createIntent(requireContext(), photoId));
                                }

                            }).into(coverImage);
                }

                // The list is padded in place with nulls up to eight entries so the eight get
                // calls below can't go out of range; for example, 5 photos gain 3 nulls and slots
                // 6 to 8 show the empty image, while entries past the eighth are never shown.
                List<Photo> photos = collage.getContent().getPhotos();
                if (photos.size() < 8) {
                    int sizeToFill = 8 - photos.size();
                    for (int i = 0; i < sizeToFill; i++) {
                        photos.add(null);
                    }
                }

                showPhoto(photos.get(0), photo1Image, photo1Date);
                showPhoto(photos.get(1), photo2Image, photo2Date);
                showPhoto(photos.get(2), photo3Image, photo3Date);
                showPhoto(photos.get(3), photo4Image, photo4Date);
                showPhoto(photos.get(4), photo5Image, photo5Date);
                showPhoto(photos.get(5), photo6Image, photo6Date);
                showPhoto(photos.get(6), photo7Image, photo7Date);
                showPhoto(photos.get(7), photo8Image, photo8Date);
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();

                if (loadingToast != null) {
                    loadingToast.cancel();
                }

                // Only the one server error code checked here clears the view to placeholders;
                // other HTTP errors leave the current images and show no toast.
                if (error instanceof HttpException) {
                    if (ApiClientProvider.parseHttpError(requireContext(), (HttpException) error).getCode() == 205001) {
                        if (showError) {
                            Toast.makeText(requireContext(), R.string.collage_invalid, Toast.LENGTH_SHORT).show();
                        }

                        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        coverImage.setImageResource(R.drawable.ic_placeholder);
                        showPhoto(null, photo1Image, photo1Date);
                        showPhoto(null, photo2Image, photo2Date);
                        showPhoto(null, photo3Image, photo3Date);
                        showPhoto(null, photo4Image, photo4Date);
                        showPhoto(null, photo5Image, photo5Date);
                        showPhoto(null, photo6Image, photo6Date);
                        showPhoto(null, photo7Image, photo7Date);
                        showPhoto(null, photo8Image, photo8Date);
                    }
                } else if (error instanceof UnknownHostException) {
                    if (showError) {
                        Toast.makeText(requireContext(), R.string.alert_check_your_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (showError) {
                        Toast.makeText(requireContext(), R.string.alert_unknown, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * A null photo gets the empty image stretched to fit, and its date text is left unchanged; a
     * real photo gets its thumbnail URL loaded through Glide and its date written out.
     */
    private void showPhoto(Photo photo, final ImageView photoView, TextView dateText) {
        if (photo == null) {
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView.setImageResource(R.drawable.img_photo_empty);
        } else {
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            Glide.with(requireContext())
                    .load(PhotoRequests.createRequest(requireContext(), ImageUtils.toThumbUrl(photo.getPhotoUrl())))
                    .apply(photoOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // As with the cover, the slot becomes clickable only after its
                            // thumbnail has loaded and only when the id is positive.
                            int photoId = photo.getPhotoId();
                            if (photoId > 0) {
                                photoView.setOnClickListener(view -> {
                                    openDetail(photoId, view);
                                });
                            }

                            return false;
                        }

                        private void openDetail(int photoId, View imageView) {
                            startActivity(PhotoDetailActivity.createIntent(requireActivity(), photoId));
                        }

                    }).into(photoView);
            // The photo date is held in seconds and DateFormat needs milliseconds, so a value of
            // 60 becomes 60000 before it is formatted with the pattern from the string resource.
            dateText.setText(DateFormat.format(getString(R.string.photo_date_format),
                    TimeUnit.SECONDS.toMillis(photo.getPhotoDate())));
        }
    }

    /**
     * Combiner for refreshCollage: it ignores the refresh Result and passes on the collage from
     * the detail fetch.
     */
    private static Collages.Collage selectCollage(Result result, Collages.Collage collage) throws Throwable {
        return collage;
    }

    /**
     * Returns quietly when the fragment is no longer attached to an activity.
     */
    private void showStoragePermissionDialog(String message) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = IntentFactory.createAppSettingsIntent(activity);
        // When no app-settings intent is available the dialog only states that the permission is
        // missing, with no button leading to settings.
        if (intent == null) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.gallery_permission_empty)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show();
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(R.string.gallery_go_to_settings, (dialog, which) -> launchIntent(intent, dialog, which))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setCancelable(false)
                    .show();
        }
    }

    private void launchIntent(Intent intent, DialogInterface dialog, int which) {
        startActivity(intent);
    }

    /**
     * The user's choice is passed back to the permission request: OK lets it proceed and Cancel
     * cancels it.
     */
    private void showPermissionRationale(PermissionRequest callback, String message) {
        new AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> acceptRequest(callback, dialog, which))
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> cancelRequest(callback, dialog, which))
                .show();
    }

    private static void acceptRequest(PermissionRequest callback, DialogInterface dialog, int which) {
        callback.proceed();
    }

    private static void cancelRequest(PermissionRequest callback, DialogInterface dialog, int which) {
        callback.cancel();
    }

    /**
     * Package-private hooks for storage permission outcomes; each one builds its message from
     * PermissionHelper for WRITE_EXTERNAL_STORAGE.
     */
    void showStorageSettingsDialog() {
        showStoragePermissionDialog(PermissionHelper.getDeniedMessage(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    void showStorageDeniedToast() {
        Toast.makeText(requireContext(),
                PermissionHelper.getDeniedMessage(requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Toast.LENGTH_SHORT)
                .show();
    }

    void requestStorageRationale(PermissionRequest callback) {
        showPermissionRationale(callback, PermissionHelper.getRationaleMessage(requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Renders the collage view as it now appears into a bitmap and hands that to the view model;
     * progress comes back through the download state LiveData observed in onCreateView, which
     * drives handleSaveState.
     */
    void saveCollageImage() {
        try {
            // The collage date and the current time in milliseconds are both part of the name, so
            // saving the same collage twice gives two distinct files.
            String fileName = "collage-" + getCollageDate() + "-" + System.currentTimeMillis() + ".jpg";
            // createBitmap throws IllegalArgumentException when the view has not been laid out yet
            // and its width or height is 0; the catch below then shows the save error toast.
            Bitmap b = Bitmap.createBitmap(collageView.getWidth(), collageView.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            collageView.draw(c);

            viewModel.downloadImage(b, fileName, Bitmap.CompressFormat.JPEG);
        } catch (Exception e) {
            Toast.makeText(requireContext(), R.string.collage_save_error, Toast.LENGTH_SHORT).show();
            Logger.debug(e);
        }
    }

    /**
     * Captures the collage to a cache file, turns the file into a content Uri, then opens the
     * system share chooser on the main thread.
     */
    void shareCollage() {
        if (loadingToast != null) {
            loadingToast.show();
        }

        // Because of subscribeOn(Schedulers.io()), the capture and the Uri lookup inside
        // Observable.create run on an io thread, and only the observer callbacks run on the main
        // thread.
        disposables.add(createCaptureObservable()
                .flatMap(this::createShareObservable)
                .map(CollageDetailFragment::extractUri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Uri>() {
                    @Override
                    public void onNext(Uri uri) {
                        if (loadingToast != null) {
                            loadingToast.cancel();
                        }

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The wildcard image type leaves it to the receiving app to read the
                        // actual JPEG through the content Uri in EXTRA_STREAM.
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_chooser_title)));
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();

                        if (loadingToast != null) {
                            loadingToast.cancel();
                        }

                        Toast.makeText(requireContext(), R.string.collage_save_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }

                }));
    }

    /**
     * Unwraps the content Uri that shareFile stored as the second element of the pair next to the
     * file.
     */
    private static Uri extractUri(Pair data) throws Throwable {
        return (Uri) data.second;
    }

    private Observable<Pair> createShareObservable(File imageFile) throws Throwable {
        return Observable.create(emitter -> shareFile(imageFile, emitter));
    }

    /**
     * FileProvider only serves files under paths configured for this authority, so getUriForFile
     * throws IllegalArgumentException if the authority string or the cache-dir location stops
     * matching that configuration; the error then reaches the share observer's onError.
     */
    private void shareFile(File imageFile, ObservableEmitter<Pair> emitter) throws Throwable {
        Uri shareUri = FileProvider.getUriForFile(requireContext(), "com.sylavo.tfam.androidx.core.content.FileProvider", imageFile);

        emitter.onNext(Pair.create(imageFile, shareUri));
        emitter.onComplete();
    }

    private Observable<File> createCaptureObservable() {
        return Observable.create(this::captureCollage);
    }

    /**
     * Returns null if the bundle has no date entry.
     */
    private String getCollageDate() {
        return getArguments().getString(ARG_COLLAGE_DATE, null);
    }

    /**
     * Writes the collage to the app cache directory at full JPEG quality and emits the file only
     * if compress reports success and the file exists; any other outcome goes to onError.
     */
    private void captureCollage(ObservableEmitter<File> emitter) throws Throwable {
        Bitmap b = null;
        OutputStream outputStream = null;
        try {
            String fileName = "collage-" + getCollageDate() + "-" + System.currentTimeMillis() + ".jpg";
            File saveFile = new File(requireContext().getCacheDir(), fileName);
            b = Bitmap.createBitmap(collageView.getWidth(), collageView.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            collageView.draw(c);

            outputStream = new FileOutputStream(saveFile);
            boolean success = b.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            if (success && saveFile.exists()) {
                emitter.onNext(saveFile);
                emitter.onComplete();
            } else {
                emitter.onError(new Exception("Failed to save."));
            }
        } catch (Exception e) {
            emitter.onError(e);
        } finally {
            // clean up
            try {
                if (b != null) {
                    b.recycle();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                emitter.onError(e);
            }
        }
    }

    /**
     * Maps the view model's download states onto the loading dialog and a toast; the dialog
     * appears on SAVING and is dismissed on FINISHED or FAILED, and any other state does nothing.
     */
    private void handleSaveState(CollageDetailViewModel.DownloadState state) {
        switch (state) {
            case SAVING:
                progressDialog.show();
                Toast.makeText(requireContext(), R.string.collage_saving, Toast.LENGTH_SHORT).show();
                break;
            case FINISHED:
                progressDialog.dismiss();
                Toast.makeText(requireContext(), R.string.collage_saved, Toast.LENGTH_SHORT).show();
                break;
            case FAILED:
                progressDialog.dismiss();
                Toast.makeText(requireContext(), R.string.collage_save_error, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Has a side effect beyond the test: an incomplete collage starts a silent refresh, whose
     * observer then does the binding.
     */
    private boolean isCollageCompleted(Collages.Collage collage) throws Throwable {
        // if collage isn't completed yet, refresh it
        if (collage.isCompleted()) {
            return true;
        }
        refreshCollage(false);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // The view model is scoped to this fragment, so its download state survives the view being
        // recreated.
        viewModel = new ViewModelProvider(this).get(CollageDetailViewModel.class);
        progressDialog = new LoadingDialog(requireContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.action_fs_collage_detail, menu);
        // All three actions depend on collageCompleted, which onCreateView sets from CollageInfo,
        // so an incomplete collage offers none of them.
        menu.findItem(R.id.action_fs_collage_refresh).setVisible(collageCompleted);
        menu.findItem(R.id.action_fs_collage_download).setVisible(collageCompleted);
        menu.findItem(R.id.action_fs_collage_share).setVisible(collageCompleted);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated with every view, because onDestroyView disposes the previous container.
        disposables = new CompositeDisposable();

        View view = inflater.inflate(R.layout.fragment_collage_detail, container, false);
        collageView = view.findViewById(R.id.collage);
        ImageView background = view.findViewById(R.id.collage_bg);
        coverImage = view.findViewById(R.id.cover_photo);
        photo1Image = view.findViewById(R.id.photo_1);
        photo2Image = view.findViewById(R.id.photo_2);
        photo3Image = view.findViewById(R.id.photo_3);
        photo4Image = view.findViewById(R.id.photo_4);
        photo5Image = view.findViewById(R.id.photo_5);
        photo6Image = view.findViewById(R.id.photo_6);
        photo7Image = view.findViewById(R.id.photo_7);
        photo8Image = view.findViewById(R.id.photo_8);
        photo1Date = view.findViewById(R.id.date_1);
        photo2Date = view.findViewById(R.id.date_2);
        photo3Date = view.findViewById(R.id.date_3);
        photo4Date = view.findViewById(R.id.date_4);
        photo5Date = view.findViewById(R.id.date_5);
        photo6Date = view.findViewById(R.id.date_6);
        photo7Date = view.findViewById(R.id.date_7);
        photo8Date = view.findViewById(R.id.date_8);

        ImageView logo = view.findViewById(R.id.collage_logo);
        ImageView emptyLogo = view.findViewById(R.id.empty_logo);
        TextView emptyMessage = view.findViewById(R.id.collage_empty_message);
        emptyContainer = view.findViewById(R.id.empty_container);
        emptyText = view.findViewById(R.id.empty_text);

        // Completion, artwork and empty-state texts all come from CollageInfo built from the date
        // argument, not from the server response.
        collageInfo = new CollageInfo(getCollageDate());
        background.setBackgroundResource(collageInfo.getBackgroundResource());
        logo.setImageResource(collageInfo.getLogoResource());
        emptyLogo.setImageResource(collageInfo.getEmptyLogoResource());
        emptyMessage.setText(collageInfo.getEmptyMessage(requireContext()));

        collageCompleted = collageInfo.isCompleted();

        // Observing with the view lifecycle owner stops save-state updates once the view is
        // destroyed, so handleSaveState never touches a torn-down view.
        viewModel.getDownloadState().observe(getViewLifecycleOwner(), this::handleSaveState);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops pending network and share callbacks from writing into views that no
        // longer exist.
        disposables.dispose();
        // The dialog is dismissed in case a save was still in progress when the view went away.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_fs_collage_refresh:
                // The toast is created before the call so refreshCollage can show it and the
                // collage observer can cancel it later.
                loadingToast = Toast.makeText(requireContext(), R.string.collage_refreshing, Toast.LENGTH_SHORT);
                refreshCollage(true);
                return true;

            case R.id.action_fs_collage_share:
                loadingToast = Toast.makeText(requireContext(), R.string.collage_preparing, Toast.LENGTH_SHORT);
                // From Android 11 (API level R) on, sharing and saving go ahead without a runtime
                // storage permission; on older versions CollagePermissionHelper requests the
                // permission first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    shareCollage();
                } else {
                    CollagePermissionHelper.requestReadPermission(this);
                }
                return true;

            case R.id.action_fs_collage_download:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    saveCollageImage();
                } else {
                    CollagePermissionHelper.requestWritePermission(this);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The permission result is forwarded so the helper can run whichever action was waiting on
        // it.
        CollagePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An incomplete collage shows only the empty-state panel and makes no network request.
        if (!collageCompleted) {
            emptyContainer.setVisibility(View.VISIBLE);
            emptyText.setText(collageInfo.getEmptyText(requireContext()));
        } else {
            emptyContainer.setVisibility(View.GONE);
            emptyText.setText(null);

            loadCollage();
        }
    }
}
