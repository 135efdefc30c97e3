/*
 * Shows one photo with its date and a line describing the kids, loaded by photo id from the photo
 * content provider. onCreate makes the disposable set and onCreateView binds the views and the
 * view model. onViewCreated then subscribes to the host's toolbar visibility, observes the save
 * status and queries the photo on the io scheduler, passing the result to showPhoto on the main
 * thread. showPhoto fills the date, subscribes to KindredCache for the kids line, loads the image
 * with Glide and matches the overlay to the host toolbar. Tapping the photo asks the host to
 * toggle its toolbar, which this fragment then follows through visibilityChanges. The save menu
 * item downloads a large version of the image through the view model, asking for storage
 * permission first only before Android R.
 */
package com.sylavo.tfam.kindred;

import app.network.DateFormatting;
import app.network.DateUtils;
import app.network.ImageUtils;
import app.network.IntentFactory;
import app.network.PermissionHelper;

import app.calendar.ui.LoadingDialog;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Kid;
import com.sylavo.tfam.api.structure.Kindred;
import com.sylavo.tfam.sync.PhotoSyncService;

import provider.PhotoContract;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

public class KindredPhotoDetailFragment extends Fragment {
    /**
     * Overlay holding the date and kid text. Its visibility follows the host toolbar and it is
     * hidden while the fragment is stopped.
     */
    View contentContainer;
    PhotoView photoView;
    TextView dateText;
    TextView locationText;
    KindredPhotoDetailViewModel viewModel;

    /**
     * Both are set in onAttach only if the host implements them, and stay null otherwise. Every
     * use checks for null.
     */
    private ToolbarListener toolbarListener;
    private ToolbarStateProvider toolbarStateProvider;
    
    /**
     * Null until the provider query delivers a row. While null, saveImage only shows the failure
     * toast.
     */
    private PhotoInfo currentPhoto;
    private LoadingDialog progressDialog;
    /**
     * Created once in onCreate and only cleared in onDestroyView, so the same set takes the
     * subscriptions of a later view.
     */
    private CompositeDisposable disposables;

    private void showPhoto(@NonNull PhotoInfo photo) {
        dateText.setText(DateFormatting.formatDateTime(photo.photoDate));

        // A new subscription is added each time showPhoto runs, and it lives until the view is
        // destroyed.
        disposables.add(KindredCache.getInstance().getObservable()
                .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Pair<Kindred, List<Kid>>>() {
                    @Override
                    public void onNext(Pair<Kindred, List<Kid>> pair) {
                        if (pair == null) {
                            return;
                        }

                        // The check uses the cache's own snapshot, not the pair just received.
                        // Names are built from the emitted pair's kid list and the photo date only
                        // when the snapshot holds a kid list.
                        Pair<Kindred, List<Kid>> cached = KindredCache.getInstance().getCachedFamily();
                        String kidNames;

                        if (cached != null && cached.second != null) {
                            kidNames = DateUtils.describeKids(requireActivity(), pair.second, photo.photoDate);
                        } else {
                            kidNames = "";
                        }

                        // An empty description hides the line instead of leaving a blank row.
                        if (TextUtils.isEmpty(kidNames)) {
                            locationText.setVisibility(View.GONE);
                        } else {
                            locationText.setVisibility(View.VISIBLE);
                            locationText.setText(kidNames);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }
                }));

        // Comes after the subscription above, so anything it pushes through the cache's observable
        // reaches that observer.
        KindredCache.getInstance().emitCached();

        Glide.with(requireContext())
                .load(PhotoRequests.INSTANCE.createImageRequest(requireContext(), photo.photoUri))
                .apply(new com.bumptech.glide.request.RequestOptions().dontTransform())
                .into(photoView);

        photoView.setOnPhotoTapListener(this::onPhotoTapped);

        // Copies the host toolbar's state to the overlay. INVISIBLE, or any other value, leaves
        // the overlay unchanged.
        switch (getProviderVisibility()) {
            case View.VISIBLE:
                contentContainer.setVisibility(View.VISIBLE);
                break;
            case View.GONE:
                contentContainer.setVisibility(View.GONE);
                break;
        }
    }

    private Observable<PhotoInfo> createPhotoSource(final long photoId) {
        // Nothing runs until subscription, so the query happens on whatever scheduler subscribeOn
        // names in onViewCreated.
        return Observable.create(e -> loadPhoto(photoId, e));
    }

    private int getProviderVisibility() {
        // With no provider the overlay defaults to shown.
        return (toolbarStateProvider != null) ? toolbarStateProvider.getToolbarVisibility() : View.VISIBLE;
    }

    private void onPhotoTapped(ImageView view, float x, float y) {
        if (toolbarListener != null) {
            toolbarListener.toggleToolbar();
        }
    }

    /**
     * Queries the provider URI with the id appended as a path segment, so id 42 becomes
     * CONTENT_URI/42. It emits at most one PhotoInfo, taken from the first row. No row means
     * onComplete without onNext, and any exception, such as a missing column, becomes onError. The
     * cursor is closed in every case.
     */
    private void loadPhoto(long photoId, ObservableEmitter<PhotoInfo> emitter) throws Throwable {
        Cursor cursor = null;

        try {
            cursor = getContext().getContentResolver()
                    .query(PhotoContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(photoId)).build(),
                            null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                PhotoInfo photo = new PhotoInfo();
                photo.photoId = photoId;
                photo.photoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo_uri"));
                photo.photoDate = cursor.getInt(cursor.getColumnIndexOrThrow("photo_date"));

                emitter.onNext(photo);
            }

            emitter.onComplete();
        } catch (Throwable e) {
            emitter.onError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Declared with throws Throwable so it fits RxJava's Consumer in subscribe.
     */
    private void setContainerVisibility(Integer visibility) throws Throwable {
        contentContainer.setVisibility(visibility);
    }

    /**
     * SAVING opens the loading dialog, and the two end states close it before their toast. A
     * successful save also starts PhotoSyncService.
     */
    private void handleSaveStatus(@NonNull KindredPhotoDetailViewModel.DownloadStatus status) {
        switch (status) {
            case SAVING:
                progressDialog.show();
                break;
            case FAILED:
                progressDialog.dismiss();
                Toast.makeText(getContext(), R.string.action_mode_param_save_failed, Toast.LENGTH_SHORT).show();
                break;
            case FINISHED:
                progressDialog.dismiss();
                Toast.makeText(getActivity(), R.string.action_mode_param_save_success, Toast.LENGTH_LONG).show();
                PhotoSyncService.start(requireContext());
                break;
        }
    }

    /**
     * Signature matches a dialog click callback; dialog and which are unused.
     */
    private void launchIntent(@NonNull Intent intent, DialogInterface dialog, int which) {
        startActivity(intent);
    }

    /**
     * Passes the rationale dialog's OK to the pending permission request so it continues.
     */
    private static void confirmPermission(@NonNull permissions.dispatcher.PermissionRequest callback, DialogInterface dialog, int which) {
        callback.proceed();
    }

    /**
     * Passes the rationale dialog's Cancel to the pending permission request so it is abandoned.
     */
    private static void cancelPermission(@NonNull permissions.dispatcher.PermissionRequest callback, DialogInterface dialog, int which) {
        callback.cancel();
    }

    /**
     * The id travels in the arguments so it survives recreation. onViewCreated reads it back with
     * -1 as the default.
     */
    public static KindredPhotoDetailFragment newInstance(long photoId) {
        KindredPhotoDetailFragment fragment = new KindredPhotoDetailFragment();
        Bundle args = new Bundle();

        args.putLong("photo_id", photoId);
        fragment.setArguments(args);

        return fragment;
    }

    private void showSettingsDialog(String message) {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        Intent settingsIntent = IntentFactory.createAppSettingsIntent(activity);

        // With no settings intent available, the dialog falls back to a generic denied message
        // with only OK. Otherwise it shows the given message with a button that opens the app
        // settings.
        if (settingsIntent == null) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.permission_denied_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false).show();
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(R.string.menu_settings,
                            (dialog, which) -> launchIntent(settingsIntent, dialog, which))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setCancelable(false).show();
        }
    }

    private void showConfirmDialog(@NonNull permissions.dispatcher.PermissionRequest callback, String message) {
        new AlertDialog.Builder(getContext(), R.style.KindredAlertDialogStyle)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        ((dialog, which) -> confirmPermission(callback, dialog, which)))
                .setNegativeButton(android.R.string.cancel,
                        ((dialog, which) -> cancelPermission(callback, dialog, which)))
                .setCancelable(false).show();
    }

    /**
     * The file name is the current time in milliseconds plus ".jpg", so 123456 gives "123456.jpg".
     */
    void saveImage() {
        if (currentPhoto == null) {
            Toast.makeText(getContext(), R.string.action_mode_param_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        // Downloads the URL that ImageUtils.toLargeUrl derives from the stored URI, not the URI
        // the page displays.
        String url = ImageUtils.toLargeUrl(currentPhoto.photoUri);
        String fileName = (System.currentTimeMillis()) + ".jpg";
        viewModel.downloadImage(url, fileName);
    }

    /**
     * This and the next two messages all concern WRITE_EXTERNAL_STORAGE, which is only requested
     * before Android R.
     */
    void showPermanentlyDeniedDialog() {
        showSettingsDialog(PermissionHelper.getDeniedMessage(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    void showPermissionDeniedToast() {
        Toast.makeText(getContext(), PermissionHelper.getDeniedMessage(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE), Toast.LENGTH_LONG).show();
    }

    void showPermissionRationale(@NonNull permissions.dispatcher.PermissionRequest callback) {
        showConfirmDialog(callback, PermissionHelper.getRationaleMessage(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host implementing neither interface leaves both null. Taps then do nothing and the
        // overlay stays visible.
        if (context instanceof KindredPhotoDetailFragment.ToolbarListener) {
            toolbarListener = (ToolbarListener) context;
        }
        if (context instanceof KindredPhotoDetailFragment.ToolbarStateProvider) {
            toolbarStateProvider = (ToolbarStateProvider) context;
        }

        // Built with the attach context and shown or dismissed by handleSaveStatus.
        progressDialog = new LoadingDialog(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true);
        disposables = new CompositeDisposable();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.kindred_photo_detail, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kindred_fragment_photo_detail, container, false);

        contentContainer = view.findViewById(R.id.photo_detail_content);
        dateText = view.findViewById(R.id.text_date);
        locationText = view.findViewById(R.id.text_location);
        photoView = view.findViewById(R.id.photo_image);
        // Scoped to this fragment, so the view model and its status survive a configuration change
        // during a download.
        viewModel = new ViewModelProvider(this).get(KindredPhotoDetailViewModel.class);

        return view;
    }

    @Override
    public void onDestroyView() {
        // clear disposes the toolbar, cache and photo subscriptions but keeps the set usable for
        // the next view.
        disposables.clear();
        progressDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_save_local) {
            // From Android R the save runs without a storage permission request. Earlier versions
            // go through KindredPhotoPermissions first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                saveImage();
            } else {
                KindredPhotoPermissions.requestStoragePermission(this);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to KindredPhotoPermissions, which decides which of the callbacks
        // above to run.
        KindredPhotoPermissions.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onStart() {
        // Reapplied on every start because onStop hides the overlay.
        switch (getProviderVisibility()) {
            case View.VISIBLE:
                contentContainer.setVisibility(View.VISIBLE);
                break;
            case View.GONE:
                contentContainer.setVisibility(View.GONE);
                break;
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        contentContainer.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (toolbarStateProvider != null) {
            // Toggles made after the view exists reach the overlay on the main thread.
            this.disposables.add(toolbarStateProvider.visibilityChanges()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setContainerVisibility));
        }

        // Bound to the view lifecycle, so status updates stop once the view is destroyed.
        viewModel.getStatus().observe(getViewLifecycleOwner(), this::handleSaveStatus);

        long photoId = (getArguments() == null) ? -1 : getArguments().getLong("photo_id", -1);

        // A missing id, or -1 from a pager position outside the cursor, skips the load and leaves
        // the page empty.
        if (photoId > -1) {
            // subscribeOn affects the whole upstream wherever it sits, so the query runs on io and
            // results arrive on the main thread despite this order.
            this.disposables.add(createPhotoSource(photoId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<PhotoInfo>() {
                        @Override
                        public void onNext(@NonNull PhotoInfo photoInfo) {
                            currentPhoto = photoInfo;
                            showPhoto(photoInfo);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Errors are only logged. The page stays blank and currentPhoto stays
                            // null.
                            e.printStackTrace();
                        }
                    }));
        }
    }

    interface ToolbarListener {
        void toggleToolbar();
    }

    /**
     * visibilityChanges carries later changes and getToolbarVisibility gives the current value,
     * because the stream does not replay.
     */
    interface ToolbarStateProvider {
        Observable<Integer> visibilityChanges();

        int getToolbarVisibility();
    }

    /**
     * One provider row. photoUri feeds both the displayed image and the save URL, and photoDate
     * feeds the date text and the kid description.
     */
    private static final class PhotoInfo {
        long photoId;
        String photoUri;
        long photoDate;
    }
}
