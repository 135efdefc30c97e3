/*
 * Shows the details of one video. The fragment reads the video id from its arguments and queries
 * that row from the content provider on an IO thread. It then presigns the video and thumbnail
 * object names into URLs and, on the main thread, binds the date, the relation badge, the
 * thumbnail and the play action. The loaded VideoInfo is kept so that the save menu item can
 * enqueue a download; below Android R, saving goes through StoragePermissionHelper first, and the
 * permission dialog methods here handle its prompts. Every subscription goes into one
 * CompositeDisposable, which is disposed and replaced when the view is destroyed.
 */
package com.sylavo.tfam.kindred;

import app.cloud.VideoTokenSource;
import app.network.DateFormatting;
import app.network.DateUtils;
import app.network.IntentFactory;
import app.network.PermissionHelper;

import permissions.dispatcher.PermissionRequest;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import contract.VideoContract;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Kid;
import com.sylavo.tfam.api.structure.Kindred;
import com.sylavo.tfam.detail.VideoPlayActivity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

public class KindredVideoDetailFragment extends Fragment {
    /**
     * Bundle key written by newInstance and read back in onViewCreated; a missing key falls back
     * to -1, which skips loading.
     */
    private static final String VIDEO_ID_ARG = "videoId";

    /**
     * Assigned in onCreateView; onStart shows this container and onStop hides it again, together
     * with the play button.
     */
    View detailsContainer;

    ImageView playButton;

    TextView dateView;

    TextView relationView;

    ImageView thumbnailView;

    private CompositeDisposable disposables;

    /**
     * Stays null until the load started in onViewCreated emits a row; downloadVideo treats null as
     * "no video available".
     */
    @Nullable
    private VideoInfo videoInfo;

    /**
     * Mutable holder filled in two steps: queryVideoInfo sets the id, date and object names from
     * the cursor, then loadFileUrls adds both presigned URLs to the same instance.
     */
    private static final class VideoInfo {
        long videoId;
        /**
         * Read with getInt from the video_date column and passed unchanged to DateFormatting and
         * DateUtils.
         */
        int date;
        String videoObjectName;
        String videoUrl;
        String thumbnailObjectName;
        String thumbnailUrl;
    }

    /**
     * Runs on the main thread from the load observer and needs the views from onCreateView. Each
     * emission of the KindredCache observable recomputes the relation badge for this video's date.
     * emitCached is called only after the observer has been added, so anything it pushes can reach
     * this observer.
     */
    private void bindVideo(final VideoInfo info) {
        dateView.setText(DateFormatting.formatDateTime(info.date));
        disposables.add(KindredCache.getInstance().getObservable().subscribeWith(new DisposableObserver<Pair<Kindred, List<Kid>>>() {
            @Override
            public void onNext(Pair<Kindred, List<Kid>> relations) {
                // A null pair leaves the badge view as it was.
                if (relations == null) {
                    return;
                }
                final Pair<Kindred, List<Kid>> cached;
                cached = KindredCache.getInstance().getCachedFamily();
                String badge;
                // The cached family's kid list is checked here, while the badge text is built from
                // the emitted pair's kid list and the video date; with no cached kid list the
                // badge is empty.
                if (cached != null && cached.second != null) {
                    badge = DateUtils.describeKids(getActivity(), relations.second, info.date);
                } else {
                    badge = "";
                }
                // An empty badge hides the view with GONE so it takes no layout space; otherwise
                // the view is shown with the text.
                if (TextUtils.isEmpty(badge)) {
                    relationView.setVisibility(View.GONE);
                } else {
                    relationView.setVisibility(View.VISIBLE);
                    relationView.setText(badge);
                }
            }
            @Override
            public void onError(Throwable e) { e.printStackTrace(); }
            @Override
            public void onComplete() { }
        }));
        KindredCache.getInstance().emitCached();
        // A null or empty thumbnail URL is passed to Glide as an empty string; fitCenter scales
        // the image to fit inside the view.
        Glide.with(getContext())
            .load(TextUtils.isEmpty(info.thumbnailUrl) ? "" : info.thumbnailUrl)
            .apply(new RequestOptions()
                .fitCenter())
            .into(thumbnailView);
        // The listener captures this info, so each new bind replaces which video the button plays.
        playButton.setOnClickListener((View view) -> onPlayClicked(info, view));
    }

    /**
     * The query runs inside Observable.create, so it executes on whatever scheduler the subscriber
     * chooses (IO in onViewCreated); flatMap then adds the presigned URLs. When no row matches,
     * the stream completes without emitting and bindVideo never runs.
     */
    private Observable<VideoInfo> loadVideoInfo(final long videoId) {
        return Observable.create((ObservableEmitter<VideoInfo> emitter) -> queryVideoInfo(videoId, emitter)).flatMap((VideoInfo info) -> loadFileUrls(info));
    }

    private void onPlayClicked(final VideoInfo info, final View v) {
        // Play needs an object name and passes that name, not the presigned URL, to the player
        // activity; without one, a long toast is shown instead.
        if (!TextUtils.isEmpty(info.videoObjectName)) {
            startActivity(VideoPlayActivity.createIntent(requireContext(), info.videoObjectName, 2));
        } else {
            Toast.makeText(getContext(), R.string.famm_no_video, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up a single row by appending the id to the content URI. At most one item is emitted,
     * and onComplete follows whether or not a row was found. Any exception, including a missing
     * column from getColumnIndexOrThrow, goes to onError, and the finally block closes the cursor
     * in both cases.
     */
    private void queryVideoInfo(final long videoId, final ObservableEmitter<VideoInfo> emitter) {
        Cursor cur = null;
        try {
            cur = getContext().getContentResolver().query(VideoContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(videoId)).build(), null, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                VideoInfo info = new VideoInfo();
                info.videoId = videoId;
                // These column names must match the provider's schema, or getColumnIndexOrThrow
                // throws and the load fails.
                info.date = cur.getInt(cur.getColumnIndexOrThrow("video_date"));
                info.videoObjectName = cur.getString(cur.getColumnIndexOrThrow("video_object_name"));
                info.thumbnailObjectName = cur.getString(cur.getColumnIndexOrThrow("thumbnail_object_name"));
                emitter.onNext(info);
            }
            emitter.onComplete();
        } catch (Throwable t) {
            emitter.onError(t);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Presigns both names synchronously on the calling thread, which is the IO thread here because
     * flatMap runs upstream of observeOn. It then re-emits the same mutated object.
     */
    private Observable loadFileUrls(VideoInfo info) {
        info.videoUrl = VideoTokenSource.getInstance().presignUrl(getActivity(), info.videoObjectName);
        info.thumbnailUrl = VideoTokenSource.getInstance().presignUrl(getActivity(), info.thumbnailObjectName);
        return Observable.just(info);
    }

    /**
     * dialog and id are unused; the signature only matches the button listener lambda.
     */
    private void startSettingsIntent(Intent intent, DialogInterface dialog, int id) {
        startActivity(intent);
    }

    /**
     * Lets the pending permission request continue to the system prompt.
     */
    private static void confirmAction(PermissionRequest callback, DialogInterface dialog, int id) {
        callback.proceed();
    }

    /**
     * Abandons the pending permission request.
     */
    private static void cancelAction(PermissionRequest callback, DialogInterface dialog, int id) {
        callback.cancel();
    }

    /**
     * The id is stored as an argument rather than a field, so it survives when the system
     * recreates the fragment.
     */
    public static KindredVideoDetailFragment newInstance(final long videoId) {
        Bundle arguments = new Bundle();
        arguments.putLong(VIDEO_ID_ARG, videoId);
        KindredVideoDetailFragment fragment = new KindredVideoDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Returns without a dialog when the fragment is detached. When no app settings intent is
     * available, only an OK button is offered; otherwise the positive button opens the app
     * settings. setCancelable(false) means a back press or an outside touch cannot dismiss the
     * dialog.
     */
    private void showSettingsDialog(final String message) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        final Intent settingsIntent = IntentFactory.createAppSettingsIntent(activity);
        if (settingsIntent == null) {
            new AlertDialog.Builder(activity).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false).show();
        } else {
            new AlertDialog.Builder(activity).setMessage(message)
                    .setPositiveButton(R.string.famm_action_settings, (final DialogInterface dialog, final int id) -> startSettingsIntent(settingsIntent, dialog, id))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setCancelable(false).show();
        }
    }

    /**
     * Both buttons forward to the PermissionRequest, and the dialog cannot be dismissed any other
     * way, so the user has to choose proceed or cancel.
     */
    private void showConfirmDialog(PermissionRequest callback, final String message) {
        new AlertDialog.Builder(getContext(), R.style.Base_Theme_Famm_Dialog)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (final DialogInterface dialog, final int id) -> confirmAction(callback, dialog, id))
                .setNegativeButton(android.R.string.cancel, (final DialogInterface dialog, final int id) -> cancelAction(callback, dialog, id))
                .setCancelable(false).show();
    }

    void downloadVideo() {
        // An id of -1 or lower, like a null info, shows the unavailable toast. Otherwise the id is
        // narrowed to int for the download service.
        if (videoInfo == null || videoInfo.videoId <= -1) {
            Toast.makeText(this.getActivity(), R.string.famm_video_download_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            KindredVideoDownloadService.Companion.enqueueDownload(requireContext(), (int) videoInfo.videoId);
        }
    }

    /**
     * Uses PermissionHelper's denied message for WRITE_EXTERNAL_STORAGE and may lead to app
     * settings.
     */
    void showPermissionDeniedDialog() {
        showSettingsDialog(PermissionHelper.getDeniedMessage(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE"));
    }

    void showPermissionDeniedToast() {
        Toast.makeText(getContext(), PermissionHelper.getDeniedMessage(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE"), Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the rationale for WRITE_EXTERNAL_STORAGE before the request goes ahead.
     */
    void confirmStoragePermission(PermissionRequest callback) {
        showConfirmDialog(callback, PermissionHelper.getRationaleMessage(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the save item does not
        // appear.
        setHasOptionsMenu(true);
        // Created here and replaced in onDestroyView after each dispose.
        disposables = new CompositeDisposable();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.kindred_video_detail, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view field is assigned here, so bindVideo, onStart and onStop all rely on this
        // having run.
        View v = inflater.inflate(R.layout.desinfo_fragment, container, false);
        detailsContainer = v.findViewById(R.id.details_container);
        dateView = (TextView) v.findViewById(R.id.video_date);
        relationView = (TextView) v.findViewById(R.id.video_relation);
        thumbnailView = (ImageView) v.findViewById(R.id.video_thumbnail);
        playButton = (ImageView) v.findViewById(R.id.play_button);
        return v;
    }

    @Override
    public void onDestroyView() {
        // A disposed CompositeDisposable immediately disposes anything added to it later, so a
        // fresh one is needed for the next view's subscriptions.
        disposables.dispose();
        disposables = new CompositeDisposable();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item)
    {
        if (item.getItemId() == R.id.video_detail_save) {
            // From Android R on, downloadVideo is called directly; older versions request storage
            // permission through the helper first. In both cases the item counts as handled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                downloadVideo();
            } else {
                StoragePermissionHelper.requestStoragePermission(this);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the helper can run the matching granted or denied callbacks in
        // this fragment.
        StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof AppCompatActivity) {
            final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            if (actionBar != null) {
                // Clears the action bar title while this screen is shown.
                actionBar.setTitle("");
            }
        }
        detailsContainer.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        detailsContainer.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments or no key the id is -1, and nothing is loaded.
        final long videoId = getArguments() == null ? -1L : getArguments().getLong(VIDEO_ID_ARG, -1L);
        if (videoId > -1) {
            // subscribeOn(io) moves the query and presigning off the main thread, and observeOn
            // delivers the result to the main thread for binding. Errors are ignored, so a failed
            // load leaves the views unbound and videoInfo null.
            disposables.add(loadVideoInfo(videoId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(new DisposableObserver<VideoInfo>() {
                        @Override
                        public void onNext(final VideoInfo info) {
                            videoInfo = info;
                            bindVideo(info);
                        }
                        @Override public void onError(Throwable e) { }
                        @Override public void onComplete() { }
                    }));
        }
    }
}
