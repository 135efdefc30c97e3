/*
 * Shows one video's detail screen. Once the view exists it reads the video's row from the
 * VideoContract provider (date, thumbnail and video object names, feed text) and loads the
 * thumbnail through a presigned storage URL. It then fetches comments from the API to show the
 * newest one and enable the comment buttons. Menu actions download the video (below SDK 30 only
 * after VideoDownloadPermissionHelper's storage check), change its date or delete it; both edits
 * call the API, start VideoSyncService and finish the host activity on success. Panel and toolbar
 * visibility follow a ViewModel value set in onResume and onPause.
 */
package com.sylavo.tfam.detail;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import permissions.dispatcher.PermissionRequest;
import app.network.ApiClientProvider;
import app.network.DateFormatting;
import app.network.IntentFactory;
import app.network.PermissionHelper;
import app.network.DateUtils;

import app.calendar.ui.DatePickerDialogs;
import app.calendar.ui.LoadingDialog;

import ui.DetailHostListener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.service.FammApiService;
import com.sylavo.tfam.api.structure.Comment;
import com.sylavo.tfam.api.structure.Result;
import com.sylavo.tfam.api.structure.VideoDetail;
import com.sylavo.tfam.sync.VideoSyncService;
import com.sylavo.tfam.transfer.VideoDownloadService;

import app.cloud.FamilyManager;
import app.cloud.S3ClientSource;
import app.cloud.TokensS3Source;

import java.net.UnknownHostException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import contract.VideoContract;

public class VideoDetailFragment extends Fragment {
    /**
     * Created fresh in onCreateView and disposed in onDestroyView; RxJava disposes anything added
     * to an already disposed composite at once, so subscriptions only run while a view exists.
     */
    private CompositeDisposable disposables;

    View infoLayout;
    View loadingLayout;

    ImageView avatarView;
    TextView commentText;
    TextView commentDateText;

    TextView timeText;
    TextView relativeDateText;

    ImageView thumbnailView;
    FrameLayout writeCommentButton;
    RelativeLayout latestCommentLayout;

    /**
     * Last presigned thumbnail URL; rewritten by setupThumbnail and on every session emission.
     */
    private String thumbnailUrl;

    /**
     * Both stay null until filled, feedContent from the provider row and comments from the first
     * successful loadVideo; writeComment and openComments do nothing while either is null.
     */
    private String feedContent;
    private ArrayList<Comment> comments;
    /**
     * Read from the arguments in onViewCreated; -1 when they are missing.
     */
    private int videoId;
    private String videoObjectName;
    private PhotoDetailViewModel viewModel;
    private DetailHostListener callbacks;
    /**
     * Video date as read from the provider, used for the label, to seed the date picker, and
     * restored by updateVideoDate when an update fails.
     */
    private long videoDate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement DetailHostListener;
        // onVisibilityChanged relies on it to show or hide the toolbar.
        this.callbacks = (DetailHostListener) context;
    }

    private void loadVideo(int videoId) {
        // The request runs on the io scheduler and results arrive on the main thread, because
        // onNext touches views.
        Disposable d =
                ApiClientProvider.getApiService(requireContext())
                        .getVideo(videoId)
                        .toObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(
                                new DisposableObserver<VideoDetail>() {
                                    // Integer.compare gives the ordering without the overflow that
                                    // subtracting two large regDates could cause.
                                    private static int compareByRegDate(Comment x, Comment y) {
                                        return Integer.compare(x.getRegDate(), y.getRegDate());
                                    }

                                    @Override
                                    public void onNext(VideoDetail value) {
                                        writeCommentButton.setEnabled(true);

                                        List<Comment> list = value.getComments();

                                        // An ArrayList result is used as is, so the sort below
                                        // reorders that same list; any other list is copied so the
                                        // field's ArrayList type holds.
                                        if (list instanceof ArrayList) {
                                            comments = (ArrayList<Comment>) list;
                                        } else {
                                            comments = new ArrayList<>();

                                            comments.addAll(list);
                                        }

                                        // With no comments the latest-comment panel is hidden, but
                                        // comments is already set to the empty list, so the
                                        // comment screens can still open.
                                        if (comments.isEmpty()) {
                                            latestCommentLayout.setVisibility(View.GONE);

                                            return;
                                        }

                                        int c = comments.size();

                                        // Sorting ascending by regDate puts the newest last:
                                        // regDates 300, 100, 200 become 100, 200, 300 and index c
                                        // - 1 = 2 picks 300. A single comment needs no sort.
                                        if (c > 1) {
                                            comments.sort((x, y) -> compareByRegDate(x, y));
                                        }

                                        showLatestComment(comments.get(c - 1));
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        // The comment screens stay closed until a later load
                                        // succeeds, so tell the user the fetch failed.
                                        Toast.makeText(
                                                requireContext(),
                                                R.string.error_network,
                                                Toast.LENGTH_LONG)
                                                .show();
                                    }

                                    @Override
                                    public void onComplete() {
                                        // Also enabled on completion, so a load that completes
                                        // leaves the button on.
                                        writeCommentButton.setEnabled(true);
                                    }
                                });

        // Added to the composite so onDestroyView stops delivery to views that no longer exist.
        disposables.add(d);
    }

    /**
     * The id travels in the arguments Bundle, which the framework restores when it recreates the
     * fragment; onViewCreated reads it back under the same key with -1 as the default.
     */
    public static VideoDetailFragment newInstance(int videoId) {
        Bundle bundle = new Bundle();

        bundle.putInt("videoId", videoId);

        VideoDetailFragment fragment = new VideoDetailFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    private void onPlayClick(View v) {
        // start the player

        playVideo();
    }

    /**
     * Only VISIBLE and GONE change anything; other values are ignored. The info panel, loading
     * panel and host toolbar always move together.
     */
    private void onVisibilityChanged(Integer visibility) {
        switch (visibility) {
            case View.VISIBLE:
                infoLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                callbacks.setToolbarVisibility(View.VISIBLE);

                break;

            case View.GONE:
                infoLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                callbacks.setToolbarVisibility(View.GONE);

                break;
        }
    }

    /**
     * Called for each session emitted by TokensS3Source; it presigns the object name again and
     * reloads the image from the new URL.
     */
    private void loadThumbnailImage(String objectName, S3ClientSource.Session2 session)
            throws Throwable {
        thumbnailUrl = TokensS3Source.getInstance().presignUrl(requireContext(), objectName);

        Glide.with(requireContext()).load(thumbnailUrl).into(thumbnailView);
    }

    /**
     * videoObjectName comes from the provider row; when the row was missing or the column was
     * null, a toast is shown instead of starting the player.
     */
    private void playVideo() {
        if (videoObjectName != null) {
            Intent intent = VideoPlayActivity.createIntent(requireContext(), videoObjectName, 1);

            startActivity(intent);
        } else {
            Toast.makeText(requireContext(), R.string.video_playing_unavailable, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * writeComment and openComments differ only in the boolean passed to createVideoIntent; both
     * use request code 1010, which onActivityResult answers by reloading.
     */
    private void writeComment() {
        Context context = requireContext();

        // Clicks that come before the provider row is read and the first comment load succeeds are
        // ignored.
        if (feedContent != null && comments != null) {
            startActivityForResult(
                    CommentActivity.IntentFactory.createVideoIntent(
                            context, videoId, true, feedContent, comments),
                    1010);
        }
    }

    private void openComments() {
        Context context = requireContext();

        if (feedContent != null && comments != null) {
            startActivityForResult(
                    CommentActivity.IntentFactory.createVideoIntent(
                            context, videoId, false, feedContent, comments),
                    1010);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.video_detail_menu, menu);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager adds the returned view
        // itself.
        View v = inflater.inflate(R.layout.video_detail_fragment, container, false);

        infoLayout = v.findViewById(R.id.detail_layout);
        loadingLayout = v.findViewById(R.id.loading_layout);
        avatarView = v.findViewById(R.id.photo_avatar);
        commentText = v.findViewById(R.id.latest_comment_text);
        commentDateText = v.findViewById(R.id.latest_comment_time);

        FrameLayout layout = v.findViewById(R.id.detail_loading_layout);

        timeText = v.findViewById(R.id.info_time_text);
        relativeDateText = v.findViewById(R.id.info_time_text_relative);

        ImageView img = v.findViewById(R.id.video_thumbnail);

        img.setOnClickListener(this::onPlayClick);

        writeCommentButton = v.findViewById(R.id.write_comment_button);
        writeCommentButton.setOnClickListener(this::onWriteCommentClick);

        latestCommentLayout = v.findViewById(R.id.latest_comment_layout);
        latestCommentLayout.setOnClickListener(this::onCommentListClick);

        thumbnailView = img;

        disposables = new CompositeDisposable();

        layout.setVisibility(View.GONE);

        // Scoped to this fragment, so the visibility value outlives a destroyed view and is
        // observed again when a new view is created.
        viewModel = new ViewModelProvider(this).get(PhotoDetailViewModel.class);

        return v;
    }

    private void onWriteCommentClick(View view) {
        writeComment();
    }

    private void onCommentListClick(View view) {
        openComments();
    }

    @Override
    public void onDestroyView() {
        // Disposing before super cancels pending API calls and the session subscription so their
        // callbacks cannot touch views being torn down.
        disposables.dispose();

        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_action_download) {
            // download
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // from sdk 30 on, download without asking for the storage permission
                downloadVideo();
            } else {
                // prior to sdk 30, request the write permission first
                VideoDownloadPermissionHelper.requestDownloadPermission(this);
            }

            return true;
        } else if (id == R.id.menu_action_date) {
            // edit date
            showDatePicker();

            return true;
        } else if (id == R.id.menu_action_delete) {
            // prompt to delete item
            showDeleteConfirm();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showDatePicker() {
        // The picker starts on the video's date; ZonedDateTime months run 1 to 12 while the dialog
        // takes Calendar's 0-based month, so a March video passes 3 - 1 = 2.
        ZonedDateTime dt = DateFormatting.toZonedDateTime(videoDate);
        Calendar selectedCal = Calendar.getInstance();
        // Built from today's year, month and day only, with the time at the start of the day, and
        // passed as the maximum so future days cannot be picked.
        GregorianCalendar cal =
                new GregorianCalendar(
                        selectedCal.get(Calendar.YEAR),
                        selectedCal.get(Calendar.MONTH),
                        selectedCal.get(Calendar.DATE));
        DatePickerDialogs.Companion
                .createDialogWithMaxDate(
                        requireContext(),
                        this::onDateSet,
                        dt.getYear(),
                        dt.getMonthValue() - 1,
                        dt.getDayOfMonth(),
                        cal)
                .show();
    }

    private void showDeleteConfirm() {
        // Cancel has no listener and just closes the dialog; only OK reaches deleteVideo.
        new AlertDialog.Builder(requireContext(), R.style.VideoDetailDialogTheme)
                .setMessage(R.string.delete_video_confirmation)
                .setPositiveButton(android.R.string.ok, this::onDeleteConfirmed)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void deleteVideo() {
        // Shown for the whole request and dismissed in onError or onComplete.
        LoadingDialog loadingDialog = new LoadingDialog(requireContext());

        loadingDialog.show();

        FammApiService api = ApiClientProvider.getApiService(requireContext());

        Disposable d =
                api
                        .deleteVideo(videoId, videoId)
                        .toObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(
                                new DisposableObserver<Result>() {
                                    @Override
                                    public void onNext(Result value) {
                                        // The sync starts as soon as the server answers, before
                                        // onComplete closes the screen.
                                        VideoSyncService.start(requireContext());
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        loadingDialog.dismiss();

                                        // UnknownHostException, raised when the host name cannot
                                        // be resolved as when offline, gets the network message;
                                        // any other failure gets the delete-specific one.
                                        int msg =
                                                throwable instanceof UnknownHostException
                                                        ? R.string.error_network
                                                        : R.string.error_listing_video_delete;

                                        new AlertDialog.Builder(requireContext(), R.style.VideoDetailDialogTheme)
                                                .setMessage(msg)
                                                .setPositiveButton(android.R.string.ok, null)
                                                .show();
                                    }

                                    @Override
                                    public void onComplete() {
                                        // After a successful delete there is nothing left to show,
                                        // so the toast is shown, the dialog dismissed and the host
                                        // activity finished.
                                        Toast.makeText(
                                                requireContext(),
                                                R.string.video_deleted_message,
                                                Toast.LENGTH_LONG)
                                                .show();

                                        loadingDialog.dismiss();

                                        // close the activity

                                        requireActivity().finish();
                                    }
                                });

        disposables.add(d);
    }

    /**
     * date is whole seconds from onDateSet; the label shows the new date before the request and
     * goes back to videoDate if the request fails.
     */
    private void updateVideoDate(int date) {
        timeText.setText(DateFormatting.formatDateTime(date));

        LoadingDialog loadingDialog = new LoadingDialog(requireContext());

        loadingDialog.show();

        Disposable d =
                ApiClientProvider.getApiService(requireContext())
                        .updateVideo(videoId, date)
                        .toObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(
                                new DisposableObserver<Result>() {
                                    // Nothing to do per value; the success work happens in
                                    // onComplete.
                                    @Override
                                    public void onNext(Result value) {
                                        // success
                                    }

                                    @Override
                                    public void onError(Throwable throwable) {
                                        loadingDialog.dismiss();

                                        int msg =
                                                throwable instanceof UnknownHostException
                                                        ? R.string.error_network
                                                        : R.string.error_updating_video_date;

                                        new AlertDialog.Builder(requireContext(), R.style.VideoDetailDialogTheme)
                                                .setMessage(msg)
                                                .setPositiveButton(android.R.string.ok, null)
                                                .show();

                                        // restore the time

                                        timeText.setText(DateFormatting.formatDateTime(videoDate));
                                    }

                                    @Override
                                    public void onComplete() {
                                        // If the fragment is detached by completion, the toast,
                                        // sync and finish are skipped, but the loading dialog is
                                        // still dismissed.
                                        if (getActivity() != null) {
                                            Toast.makeText(
                                                    getActivity(),
                                                    R.string.date_update_message,
                                                    Toast.LENGTH_LONG)
                                                    .show();

                                            // sync
                                            VideoSyncService.start(requireContext());

                                            // close the activity
                                            getActivity().finish();
                                        }

                                        loadingDialog.dismiss();
                                    }
                                });

        disposables.add(d);
    }

    @Override
    public void onPause() {
        // GONE reaches onVisibilityChanged through the observer and hides both panels and the host
        // toolbar; onResume sets VISIBLE again.
        viewModel.setVisibility(View.GONE);

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The helper acts only on request code 28 and ignores any other.
        VideoDownloadPermissionHelper.onDownloadPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        setHasOptionsMenu(true);

        // clear the title

        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle("");
            }
        }

        viewModel.setVisibility(View.VISIBLE);

        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int id;

        // Missing arguments and a missing key both give -1, and any id of -1 or below stops setup
        // here: no provider query, no visibility observer and no API load.
        if (getArguments() == null) {
            id = -1;
        } else {
            id = getArguments().getInt("videoId", -1);
        }

        videoId = id;

        if (id <= -1) {
            return;
        }

        // Content URI for the single row: CONTENT_URI with the id as an extra last path segment,
        // so id 42 ends in /42.
        Uri uri = VideoContract.CONTENT_URI.buildUpon().appendPath(String.valueOf(videoId)).build();
        Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null);

        // A null cursor also ends setup, so the visibility observer and comment load are skipped
        // too.
        if (cursor == null) {
            return;
        }

        // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent; an empty
        // cursor skips these reads, leaving the strings null and videoDate 0.
        if (cursor.moveToFirst()) {
            videoDate = cursor.getLong(cursor.getColumnIndexOrThrow("video_date"));

            timeText.setText(DateFormatting.formatDateTime(videoDate));

            String relative = DateUtils.describeFamilyAges(requireContext(), videoDate);

            // The relative-age label is hidden when describeFamilyAges returns null or an empty
            // string.
            if (TextUtils.isEmpty(relative)) {
                relativeDateText.setVisibility(View.GONE);
            } else {
                relativeDateText.setVisibility(View.VISIBLE);
                relativeDateText.setText(relative);
            }

            String thumbnailObjectName =
                    cursor.getString(cursor.getColumnIndexOrThrow("thumbnail_object_name"));

            videoObjectName = cursor.getString(cursor.getColumnIndexOrThrow("video_object_name"));

            setupThumbnail(thumbnailObjectName);

            feedContent = cursor.getString(cursor.getColumnIndexOrThrow("feed_content"));
        }

        // Closed only after every column has been read.
        cursor.close();

        // Observed with the view lifecycle so the observer goes away with the view and is added
        // again on the next onViewCreated.
        viewModel.getVisibility().observe(getViewLifecycleOwner(), this::onVisibilityChanged);

        // Disabled until loadVideo delivers; if the load fails onError leaves it disabled.
        writeCommentButton.setEnabled(false);

        loadVideo(videoId);
    }

    private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // getInstance starts at the current moment and set replaces only year, month and day, so
        // the picked date keeps the current time of day.
        Calendar c = Calendar.getInstance();

        c.set(year, month, dayOfMonth);

        long milli = c.getTimeInMillis();
        // Truncates to whole seconds, e.g. 1234567890999 ms becomes 1234567890 s, before the int
        // cast for updateVideoDate.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milli);

        updateVideoDate((int) seconds);
    }

    private void setupThumbnail(String objectName) {
        // Each session emitted by TokensS3Source reloads the image on the main thread, since Glide
        // and the view are touched there.
        Disposable disposable =
                TokensS3Source.getInstance()
                        .observeSession()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> loadThumbnailImage(objectName, s));

        // First presign attempt right away; an empty result leaves loading to the session
        // subscription.
        thumbnailUrl =
                TokensS3Source.getInstance().presignUrl(requireContext(), objectName);

        if (!TextUtils.isEmpty(thumbnailUrl)) {
            // may have the url already, so load the image now

            Glide.with(requireContext()).load(thumbnailUrl).into(thumbnailView);
        }

        // allow clicking
        thumbnailView.setClickable(true);

        disposables.add(disposable);
    }

    private void onDeleteConfirmed(DialogInterface d, int which) {
        deleteVideo();
    }

    /**
     * Called from onActivityResult after a comment screen returns OK; the button stays disabled
     * until the new load delivers.
     */
    public void refreshVideo() {
        // disable until the video is loaded again

        writeCommentButton.setEnabled(false);

        // reload

        loadVideo(videoId);
    }

    /**
     * Without a thumbnail URL for the author, the avatar view keeps whatever image it already had.
     */
    private void showLatestComment(Comment latest) {
        latestCommentLayout.setVisibility(View.VISIBLE);
        commentText.setText(latest.getComment());
        commentDateText.setText(DateFormatting.formatDateTime(latest.getRegDate()));

        // avatar
        String url = FamilyManager.getInstance().getThumbUrlForUser(latest.getUserId());
        if (!TextUtils.isEmpty(url)) {
            Glide.with(requireContext()).load(url).into(avatarView);
        }
    }

    /**
     * Package-private so VideoDownloadPermissionHelper can call it; below SDK 30 it runs only once
     * the storage permission is held.
     */
    void downloadVideo() {
        // schedule download
        VideoDownloadService.Companion.enqueue(requireContext(), videoId);
    }

    /**
     * Returns quietly when detached. When createAppSettingsIntent returns null, the dialog shows
     * photo_no_camera_intent with only OK; otherwise it offers a button into the app's settings.
     * Neither dialog can be cancelled by tapping outside.
     */
    private void showDownloadDialog(String message) {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        Intent intent = IntentFactory.createAppSettingsIntent(activity);

        if (intent == null) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.photo_no_camera_intent)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show();
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(
                            R.string.dialog_title_settings,
                            (dialogInterface, i) -> startIntent(intent, dialogInterface, i))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setCancelable(false)
                    .show();
        }
    }

    private void startIntent(Intent intent, DialogInterface dialogInterface, int i) {
        startActivity(intent);
    }

    /**
     * Used once the system will no longer show a rationale, so the dialog can only point to the
     * settings screen.
     */
    void showStorageRationale() {
        showDownloadDialog(
                PermissionHelper.getDeniedMessage(
                        requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE"));
    }

    void showStorageDeniedToast() {
        Toast.makeText(
                requireContext(),
                PermissionHelper.getDeniedMessage(
                        requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE"),
                Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Non-cancellable, so the user must choose: OK calls proceed, which asks the system again, and
     * cancel calls cancel, which shows the denied toast.
     */
    private void showPermissionRationale(PermissionRequest cb, String message) {
        new AlertDialog.Builder(requireContext(), R.style.VideoDetailDialogTheme)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> onRationaleAccepted(cb, d, w))
                .setNegativeButton(android.R.string.cancel, (d, w) -> onRationaleRejected(cb, d, w))
                .setCancelable(false)
                .show();
    }

    private static void onRationaleAccepted(
            PermissionRequest cb, DialogInterface dialogInterface, int i) {
        cb.proceed();
    }

    private static void onRationaleRejected(
            PermissionRequest cb, DialogInterface dialogInterface, int i) {
        cb.cancel();
    }

    /**
     * Entry point for the rationale path of VideoDownloadPermissionHelper; cb is that helper's
     * callback object.
     */
    void requestStoragePermission(PermissionRequest cb) {
        showPermissionRationale(
                cb,
                PermissionHelper.getRationaleMessage(
                        requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE"));
    }

    /**
     * Only an OK result from the comment screens, code 1010, triggers a reload; any other result
     * is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1010) {
            if (resultCode == Activity.RESULT_OK) {
                // the comment screen returned OK, so reload the video
                refreshVideo();
            }
        }
    }
}
