/*
 * Shows a 9-slot hexagon sticker grid, fills it, lets the user replace slots and saves the result
 * for sharing. On view creation the slot list is restored from StickerPreferences, or else filled
 * from a face found by StickerPhotoLoader. A slot click records selectedIndex and launches
 * PhotoSelectActivity with request code 0. onActivityResult writes the pick into that slot and
 * rebinds. Saving renders each filled slot view and then the whole grid into the media store, and
 * hands the grid's uri to InstagramShareHelper. The stickers list is shared with the adapter and
 * written back to preferences in onDestroyView.
 */
package com.sylavo.tfam.collage.camera.sticker;

import com.bumptech.glide.request.RequestOptions;

import model.PhotoSlot;

import app.network.Logger;

import android.animation.AnimatorListenerAdapter;
import app.network.Analytics;
import app.network.ImageUtils;
import app.network.Optional;
import com.sylavo.tfam.kindred.PhotoRequests;

import app.calendar.ui.LoadingDialog;

import app.media.MediaStoreSaver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.collage.camera.PhotoSelectActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class StickerFragment extends Fragment {
    /**
     * Cleared in onDestroyView, which disposes pending load and save subscriptions so their
     * callbacks do not reach a destroyed view.
     */
    private CompositeDisposable disposables;
    private StickerPhotoLoader photoLoader;
    private View overlayView;
    private StickerPreferences stickerStore;
    /**
     * Obtained in onCreateView and recycled in onDestroyView. The adapter reads both arrays by
     * slot position, so each needs at least as many entries as there are slots.
     */
    private TypedArray primaryIcons;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private StickerAdapter adapter;
    private TypedArray secondaryIcons;
    /**
     * The adapter receives this same list instance, and onRandomPhotosLoaded refills it in place.
     * A restore replaces it with the loaded list.
     */
    private List<PhotoSlot> stickers = new ArrayList<>();
    /**
     * Set by a slot click and read in onActivityResult. Opening the picker from the no-photo
     * dialog leaves it unchanged, so that result goes to the last selected slot, or slot 0 if none
     * was selected.
     */
    private int selectedIndex;
    /**
     * Holds only the no-photo dialog shown by save.
     */
    private AlertDialog dialog;
    private InstagramShareHelper instagramShare;
    private LoadingDialog progressDialog;

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    /**
     * combineLatest emits once both sources have emitted, and keepFirst keeps only the photo. For
     * example, a load finishing at 1 s is delivered at 3 s, and a load finishing at 5 s is
     * delivered at 5 s.
     */
    private void loadRandomStickers() {
        // The timer keeps the loading state for at least three seconds.
        disposables.add(Observable.combineLatest(photoLoader.load(), Observable.timer(3L, TimeUnit.SECONDS), StickerFragment::keepFirst)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRandomPhotosLoaded, this::onRandomPhotosError));
    }

    /**
     * Called before the picked slot is overwritten. Exactly 8 filled slots plus an empty selected
     * slot therefore means this pick fills the ninth. When the selected slot is already filled, a
     * count of 8 means another slot is still empty, so nothing is logged.
     */
    private void maybeTrackCompletion() {
        if (stickers == null || stickers.isEmpty() || stickers.size() != 9) {
            return;
        }
        int validCount = 0;
        for (int i = 0; i < 9; i++) {
            PhotoSlot slot = stickers.get(i);
            if (slot.getUri() != null || !TextUtils.isEmpty(slot.getUrl())) {
                validCount++;
            }
        }
        boolean isDone = validCount == 8;
        if (!isDone) {
            return;
        }
        PhotoSlot slot = stickers.get(selectedIndex);
        if (slot.getUri() != null || !TextUtils.isEmpty(slot.getUrl())) {
            return;
        }
        Analytics.logEvent(
                requireContext(),
                "t_done",
                new Analytics.EventBuilder(requireContext()).setEventName("create_sticker").build());
    }

    private boolean hasStickers() {
        return isValidStickerList(stickers);
    }

    /**
     * With no filled slot, the photo picker is offered instead of saving; otherwise the progress
     * dialog shows while the images are saved.
     */
    void save() {
        Analytics.logEvent(requireContext(), "t_click", new Analytics.EventBuilder(requireContext())
                .setEventName("sticker_save_button")
                .build());
        if (!hasStickers()) {
            dialog = new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.stickermaker_dialog_nophoto_title)
                    .setMessage(R.string.stickermaker_dialog_nophoto_message)
                    .setPositiveButton(R.string.stickermaker_dialog_nophoto_allphotos, this::openPhotoPicker)
                    .setNegativeButton(R.string.stickermaker_cancel_label, null)
                    .show();
            return;
        }
        // Dismissed again in onSaveSuccess or in onSaveError.
        progressDialog.show();
        disposables.add(scanObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveSuccess, this::onSaveError));
    }

    /**
     * True only for exactly 9 slots with at least one filled, meaning a uri or a non-empty url.
     * For example, 9 empty slots give false, and 8 filled slots out of 8 also give false.
     */
    boolean isValidStickerList(List<PhotoSlot> stickers) {
        if (stickers == null) {
            return false;
        }
        boolean isValid = false;
        if (!stickers.isEmpty() && stickers.size() == 9) {
            int validCount = 0;
            for (PhotoSlot slot : stickers) {
                if (slot.getUri() != null || !TextUtils.isEmpty(slot.getUrl())) {
                    validCount++;
                }
            }
            if (validCount > 0) {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the picker launch. Extras are tried in a fixed order: cropped uri,
        // cropped path, selected url, selected uri. The first one present fills the slot.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra("result_data_cropped_uri");
            if (uri != null) {
                // The completion check runs before the set so it sees the grid without this pick.
                maybeTrackCompletion();
                stickers.set(selectedIndex, new PhotoSlot(uri, ""));
                bindAdapter();
                return;
            }
            String path = data.getStringExtra("result_data_cropped_file_path");
            if (!TextUtils.isEmpty(path)) {
                maybeTrackCompletion();
                stickers.set(selectedIndex, new PhotoSlot(null, path));
                bindAdapter();
                return;
            }
            String url = data.getStringExtra("result_data_select_url");
            if (!TextUtils.isEmpty(url)) {
                maybeTrackCompletion();
                stickers.set(selectedIndex, new PhotoSlot(null, url));
                bindAdapter();
                return;
            }
            Uri selectUri = data.getParcelableExtra("result_data_select_uri");
            if (selectUri != null) {
                maybeTrackCompletion();
                stickers.set(selectedIndex, new PhotoSlot(selectUri, ""));
                bindAdapter();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        photoLoader = new StickerPhotoLoader(requireContext());
        stickerStore = new StickerPreferences(requireContext());
        progressDialog = new LoadingDialog(requireContext());
        Analytics.logEvent(
                requireContext(),
                "t_view",
                new Analytics.EventBuilder(requireContext()).setEventName("sticker").build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        primaryIcons = getResources().obtainTypedArray(R.array.stickerPrimary);
        secondaryIcons = getResources().obtainTypedArray(R.array.stickerSecondary);
        progressBar = (ProgressBar) view.findViewById(R.id.sticker_loading_progress_bar);
        overlayView = view.findViewById(R.id.sticker_overlay_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.sticker_recyclerview);
        ((Button) view.findViewById(R.id.sticker_save_button)).setOnClickListener(this::onSaveClick);
        return view;
    }

    @Override
    public void onDestroyView() {
        AppCompatDialog currentDialog = dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        InstagramShareHelper instagramShareHelper = instagramShare;
        if (instagramShareHelper != null) {
            instagramShareHelper.dismiss();
        }
        disposables.clear();
        // The list is persisted here, so the next view creation restores it in onViewCreated.
        stickerStore.save(stickers);
        // Recycling happens after the dialogs and subscriptions are stopped, since the adapter
        // reads these arrays while binding.
        primaryIcons.recycle();
        secondaryIcons.recycle();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setHasFixedSize(true);
        List<PhotoSlot> loaded = stickerStore.load();
        // A saved list that is all empty or is not 9 long falls through to the random-face load
        // with the spinner shown.
        if (!loaded.isEmpty() && isValidStickerList(loaded)) {
            stickers = loaded;
            bindAdapter();
            // A restored grid keeps the overlay for 1.5 s, while a loaded grid fades it at once.
            fadeOutLater();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            loadRandomStickers();
        }
    }

    private void bindAdapter() {
        // A new adapter is built on each bind, so its createdViews starts empty and is refilled as
        // the RecyclerView creates holders for it. The anonymous subclass supplies the slot click.
        adapter = new StickerAdapter(requireContext(), primaryIcons, secondaryIcons, stickers) {
            @Override
            protected void onSlotClick(int position) {
                Analytics.logEvent(requireContext(), "t_click", new Analytics.EventBuilder(requireContext())
                        .setEventName("sticker_select_photo_area")
                        .build());
                selectedIndex = position;
                startActivityForResult(PhotoSelectActivity.createLaunchIntent(requireContext()), 0);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Renders the view to a bitmap and writes it to the media store under a timestamped name;
     * ".jpg" gives JPEG and anything else PNG. A null bitmap shows a toast instead. The listener
     * runs either way, with a null uri when nothing was saved.
     */
    private void saveDrawingCache(View view, String fileExtension, MediaScannerConnection.OnScanCompletedListener completedListener) {
        // Destroying the cache before reading it makes getDrawingCache render the view's current
        // content instead of returning an older bitmap.
        view.setDrawingCacheEnabled(true);
        view.destroyDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null) {
            Toast.makeText(requireContext(), R.string.stickermaker_failed, Toast.LENGTH_SHORT).show();
            completedListener.onScanCompleted(null, null);
            return;
        }
        MediaStoreSaver mediaStoreSaver = new MediaStoreSaver(requireContext());
        // The name has the form famm_sticker_<millis>.png, and the extension also chooses the
        // compression format on the next line.
        String shortName = "famm_sticker_" + System.currentTimeMillis() + fileExtension;
        Bitmap.CompressFormat format = ".jpg".equals(fileExtension) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        Uri uri = mediaStoreSaver.saveBitmap(bitmap, shortName, format);
        // The uri's path is passed as the listener's path argument.
        completedListener.onScanCompleted(uri != null ? uri.getPath() : null, uri);
    }

    private Observable<Uri> scanObservable() {
        // Each subscription runs scanAndSave synchronously on the subscribing thread.
        return Observable.unsafeCreate(this::scanAndSave);
    }

    private void fadeOutLater() {
        fadeOut(1500L);
    }

    /**
     * Animates the overlay's alpha to 0 over 1 s after the given delay.
     */
    private void fadeOut(long delayMillis) {
        overlayView.animate()
                .setStartDelay(delayMillis)
                .alpha(0.0f)
                .setDuration(1000L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (overlayView != null) {
                            // The listener is cleared so later animations on this view do not
                            // hide it again.
                            overlayView.setVisibility(View.GONE);
                            overlayView.animate().setListener(null).cancel();
                        }
                    }
                })
                .start();
    }

    private void fadeOutImmediately() {
        fadeOut(0L);
    }

    /**
     * Counts down for the grid image, then waits at most 20 seconds on the latch before emitting
     * the grid image's uri and completing, or an error when the grid image was not saved.
     */
    private static void onScanDone(CountDownLatch countDownLatch, Observer emitter, String path, Uri uri) {
        countDownLatch.countDown();
        try {
            countDownLatch.await(20L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            emitter.onError(e);
        }
        if (uri == null) {
            emitter.onError(new IllegalStateException("The sticker grid was not saved"));
            return;
        }
        emitter.onNext(uri);
        emitter.onComplete();
    }

    /**
     * The path and uri are ignored, so a failed slot save still counts down. Only the grid image
     * decides success or error.
     */
    private static void onScanProgress(CountDownLatch countDownLatch, String path, Uri uri) {
        countDownLatch.countDown();
    }

    /**
     * The latch starts at the number of filled slots that have a created view, and each listener
     * call, saved or not, counts it down once. Slot images are matched to created views by index,
     * so view creation order is taken to follow slot positions.
     */
    private void scanAndSave(Observer emitter) {
        List<Integer> imageViewIndicesWithImages = new ArrayList<>();
        // Only indices that have a created view are counted, which keeps the latch count equal to
        // the number of progress calls below. For example, 9 filled slots with 6 created views
        // give a latch of 6 and 6 PNG saves.
        for (int i = 0; i < stickers.size() && i < adapter.getCreatedViews().size(); i++) {
            PhotoSlot input = stickers.get(i);
            if (input.getUri() != null || !TextUtils.isEmpty(input.getUrl())) {
                imageViewIndicesWithImages.add(i);
            }
        }
        int validImageCount = imageViewIndicesWithImages.size();
        CountDownLatch countDownLatch = new CountDownLatch(validImageCount);
        MediaScannerConnection.OnScanCompletedListener completedListener = (p, uri) -> onScanDone(countDownLatch,
                emitter,
                p,
                uri);
        MediaScannerConnection.OnScanCompletedListener progressListener = (p, uri) -> onScanProgress(countDownLatch,
                p,
                uri);
        // Slot images are saved as PNG, then the whole grid as JPEG, the only uri emitted, so the
        // latch is down by then.
        List<View> gridViews = adapter.getCreatedViews();
        for (int i = 0; i < gridViews.size(); i++) {
            if (imageViewIndicesWithImages.contains(i)) {
                saveDrawingCache(gridViews.get(i), ".png", progressListener);
            }
        }
        saveDrawingCache(recyclerView, ".jpg", completedListener);
    }

    private void onSaveClick(View view) {
        save();
    }

    private void openPhotoPicker(DialogInterface dialog, int which) {
        startActivityForResult(PhotoSelectActivity.createLaunchIntent(requireContext()), 0);
    }

    /**
     * The uri is the grid JPEG's, the only value scanObservable emits.
     */
    private void onSaveSuccess(Uri uri) throws Throwable {
        progressDialog.dismiss();
        instagramShare = new InstagramShareHelper(requireContext(), uri);
        instagramShare.showConfirmDialog();
    }

    private void onSaveError(Throwable t) throws Throwable {
        progressDialog.dismiss();
        Toast.makeText(requireContext(), R.string.stickermaker_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Discards the timer's value, so the pair reduces to the loader's result.
     */
    private static Optional<File> keepFirst(Optional<File> photo, Long time) throws Throwable {
        return photo;
    }

    /**
     * Refills the shared list in place. A found face puts the same cropped file path into all 9
     * slots and logs creation, while no face gives 9 empty slots.
     */
    private void onRandomPhotosLoaded(Optional<File> randomFaces) throws Throwable {
        stickers.clear();
        if (randomFaces.isPresent()) {
            for (int i = 0; i < 9; i++) {
                stickers.add(new PhotoSlot(null, randomFaces.get().getAbsolutePath()));
            }
            Analytics.logEvent(
                    requireContext(),
                    "t_done",
                    new Analytics.EventBuilder(requireContext()).setEventName("create_sticker").build());
        } else {
            for (int i = 0; i < 9; i++) {
                stickers.add(new PhotoSlot(null, ""));
            }
        }
        progressBar.setVisibility(View.GONE);
        bindAdapter();
        fadeOutImmediately();
    }

    /**
     * The spinner is hidden, and when nothing was restored the grid gets 9 empty slots, as with no
     * face found.
     */
    private void onRandomPhotosError(Throwable t) throws Throwable {
        Logger.log(t);
        // A list kept from an earlier view of this fragment is shown as it is.
        if (stickers.isEmpty()) {
            onRandomPhotosLoaded(Optional.absent());
            return;
        }
        progressBar.setVisibility(View.GONE);
        bindAdapter();
        fadeOutImmediately();
    }

    /**
     * Binds the three image layers of each hexagon by slot position. createdViews gains every
     * inflated item view in creation order and never loses one.
     */
    private static class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> {
        private final Context context;
        private final TypedArray primaryDrawables;
        private final TypedArray secondaryDrawables;
        private final List<PhotoSlot> items;
        private final List<View> createdViews = new ArrayList<>();

        private final RequestOptions imageOptions = new RequestOptions().centerCrop().placeholder(R.drawable.famm_photo_placeholder)
                .error(R.drawable.famm_photo_error);

        private StickerAdapter(Context context, TypedArray primaryDrawables, TypedArray secondaryDrawables, List<PhotoSlot> items) {
            this.context = context;
            this.primaryDrawables = primaryDrawables;
            this.secondaryDrawables = secondaryDrawables;
            this.items = items;
        }

        List<View> getCreatedViews() {
            return createdViews;
        }

        protected void onSlotClick(int slotIndex) {
            throw null;
        }

        private void onItemClick(StickerViewHolder holder, View view) {
            onSlotClick(holder.getBindingAdapterPosition());
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {
            com.bumptech.glide.Glide.with(context)
                    .load(primaryDrawables.getDrawable(position))
                    .apply(imageOptions)
                    .into(holder.baseImage);
            PhotoSlot slot = items.get(position);
            Uri uri = slot.getUri();
            // The source is chosen in order: a uri first, then an http url through a PhotoRequests
            // request, then any other string, such as a local file path, loaded as is.
            if (uri != null) {
                com.bumptech.glide.Glide.with(context).load(uri).apply(imageOptions).into(holder.photo);
            } else if (ImageUtils.isHttpUrl(slot.getUrl())) {
                com.bumptech.glide.Glide.with(context).load(PhotoRequests.createRequest(context, slot.getUrl()))
                        .apply(imageOptions)
                        .into(holder.photo);
            } else {
                com.bumptech.glide.Glide.with(context).load(slot.getUrl()).apply(imageOptions).into(holder.photo);
            }
            // The listener is on the face image only. It reads the holder's binding position at
            // click time, so it reports the holder's current position rather than the one it was
            // bound at.
            holder.photo.setOnClickListener(v -> onItemClick(holder, v));
            com.bumptech.glide.Glide.with(context)
                    .load(secondaryDrawables.getDrawable(position))
                    .apply(imageOptions)
                    .into(holder.frameImage);
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_hexagon_image, parent, false);
            createdViews.add(view);
            return new StickerViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView baseImage;
        CircleImageView photo;
        ImageView frameImage;

        public StickerViewHolder(View itemView) {
            super(itemView);
            baseImage = (ImageView) itemView.findViewById(R.id.imageview_hexagon_base_image);
            photo = (CircleImageView) itemView.findViewById(R.id.imageview_hexagon_face);
            frameImage = (ImageView) itemView.findViewById(R.id.imageview_hexagon_frame);
        }
    }
}
