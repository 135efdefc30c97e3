/*
 * Lets the user replace the photo in one slot of a past-photo calendar item. The launching intent
 * supplies the slot position, the item date and the current photo. The position picks which
 * preview layout to inflate, and candidate photos for that date are loaded page by page into a
 * grid. The first grid cell starts an upload flow, and the other cells select a photo. Selecting a
 * photo, or cropping a downloaded copy and uploading the crop, updates photoId and photoUri and
 * enables save, which sends them to the server and returns the item date as the result. Every
 * request goes into one CompositeDisposable that onDestroy disposes.
 */
package com.sylavo.tfam.pastcal;

import app.calendar.ui.LoadingDialog;
import dates.DateParser;
import app.network.ApiClientProvider;
import app.network.CropIntents;
import app.network.DateFormatting;
import app.network.ImageUtils;
import app.network.IntentFactory;
import app.network.Logger;
import app.network.PermissionHelper;
import com.sylavo.tfam.kindred.PhotoRequests;
import app.network.PrintImageDownloader;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.ImageUploadResponse;
import com.sylavo.tfam.api.structure.PastPhotoCalendarEdit;
import com.sylavo.tfam.api.structure.Photo;
import com.sylavo.tfam.api.structure.PrintPhotos;
import com.sylavo.tfam.api.structure.PrintTargetPhotos;
import com.sylavo.tfam.api.structure.Result;
import com.sylavo.tfam.print.PrintUploadProgressActivity;
import com.sylavo.tfam.upload.UploadPermissionActivity;

import java.io.File;
import java.net.UnknownHostException;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PrintEditPastPhotoActivity extends AppCompatActivity
{
	/**
	 * Drives the drawer: the panel, a fade overlay, a touch strip and an arrow icon are animated
	 * together between a collapsed y at the panel's laid-out top and an expanded y raised by the
	 * extra height from computeMaxHeight. Geometry is only known after a layout pass, so toggle
	 * does nothing until updateLayout has captured positive values.
	 */
	private static final class SlidingPanel
	{
		private Activity activity;
		private View fadeView;
		private LinearLayout panel;
		private FrameLayout touchArea;
		private ImageView arrowView;
		/**
		 * The most recently started animation, kept so release can strip its listeners.
		 */
		private AnimatorSet animatorSet;
		private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

		private int panelTop;
		private int panelWidth;
		private int panelHeight;
		/**
		 * Flipped when an animation starts, not when it ends, so while it runs isExpanded already
		 * reports the target state.
		 */
		private boolean expanded;

		private SlidingPanel(@NonNull Activity activity)
		{
			this.activity = activity;
			fadeView = activity.findViewById(R.id.menu_fade);
			panel = (LinearLayout) activity.findViewById(R.id.drawer_panel);
			touchArea = (FrameLayout) activity.findViewById(R.id.drawer_extended);
			arrowView = (ImageView) activity.findViewById(R.id.drawer);
			// Kept in a field because removeOnGlobalLayoutListener needs the same instance that
			// was added.
			layoutListener = () -> updateLayout();

			panel.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			fadeView.setOnClickListener((v) -> onFadeClicked(v));
			touchArea.setOnTouchListener((v, event) -> onPanelTouch(v, event));
		}

		/**
		 * The expanded height is the smaller of two thirds of the display height (integer division
		 * first) and three times the collapsed height. For example, a 1920 px display and a 200 px
		 * panel give min(1280, 600) = 600.
		 */
		private int computeMaxHeight()
		{
			DisplayMetrics displayMetrics = new DisplayMetrics();

			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			return Math.min((displayMetrics.heightPixels / 3) * 2, panelHeight * 3);
		}

		/**
		 * The collapsed y is panelTop, and the expanded y lifts the panel by maxHeight -
		 * panelHeight. For example, panelTop 1500, max 600 and height 200 give 1100. Start and end
		 * are read in toggle before expanded flips, so they describe a move away from the current
		 * state.
		 */
		private int getEndY()
		{
			return expanded ? panelTop : (panelTop - computeMaxHeight() + panelHeight);
		}

		private int getStartY()
		{
			return expanded ? (panelTop - computeMaxHeight() + panelHeight) : panelTop;
		}

		/**
		 * The arrow points the other way (180 degrees) while the panel is expanded.
		 */
		private float getEndRotation()
		{
			return expanded ? 0 : 180f;
		}

		private float getStartRotation()
		{
			return expanded ? 180f : 0;
		}

		/**
		 * The fade overlay is fully opaque while expanded and transparent while collapsed.
		 */
		private float getEndAlpha()
		{
			return expanded ? 0 : 1f;
		}

		private float getStartAlpha()
		{
			return expanded ? 1f : 0;
		}

		// Captures the panel's collapsed geometry once it is laid out, then sizes it to its expanded height
		private void updateLayout()
		{
			panelTop = panel.getTop();
			panelWidth = panel.getWidth();
			panelHeight = panel.getHeight();

			// A zero value means the panel has not been laid out yet, so it returns and waits for
			// the next global layout. Once every value is positive, the listener is removed so the
			// geometry is captured only once. As a result panelHeight keeps the pre-resize height
			// and is not overwritten by the resize below.
			if (panelTop > 0 && panelWidth > 0 && panelHeight > 0)
			{
				// The listener is null after release, and then nothing is resized.
				if (layoutListener == null)
				{
					return;
				}

				removeLayoutListener();
			}
			else
			{
				return;
			}

			// Pins the measured width and gives the panel its expanded height. Its y stays at the
			// collapsed top until toggle moves it.
			panel.getLayoutParams().width = panelWidth;
			panel.getLayoutParams().height = computeMaxHeight();
		}

		private void onFadeClicked(View v)
		{
			toggle();
		}

		/**
		 * Toggles only on finger release. Returning true consumes the whole gesture, so the strip
		 * receives the ACTION_UP.
		 */
		private boolean onPanelTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				toggle();
			}

			return true;
		}

		private void removeLayoutListener()
		{
			panel.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		}

		/**
		 * Called from onDestroy. It detaches the layout and animation listeners and drops every
		 * view reference, so it must be the last call made on this object.
		 */
		void release()
		{
			removeLayoutListener();

			if (animatorSet != null)
			{
				animatorSet.removeAllListeners();
				animatorSet = null;
			}

			activity = null;
			fadeView = null;
			panel = null;
			touchArea = null;
			arrowView = null;
			layoutListener = null;
		}

		boolean isExpanded()
		{
			return expanded;
		}

		/**
		 * Each call builds a fresh 300 ms set that moves y, the fade alpha and the arrow rotation
		 * in parallel. Calls made before updateLayout has captured positive geometry are ignored.
		 */
		void toggle()
		{
			if (panelWidth > 0 && panelHeight > 0 && panelTop > 0)
			{
				ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(fadeView, "alpha", getStartAlpha(), getEndAlpha());
				ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(panel, "y", getStartY(), getEndY());
				ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", getStartRotation(), getEndRotation());

				animatorSet = new AnimatorSet();
				animatorSet.setDuration(300);
				animatorSet.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
				animatorSet.playTogether(translateAnimator, alphaAnimator, rotateAnimator);
				animatorSet.addListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd(Animator animation)
					{
						// After a collapse the overlay is set to GONE, so its click listener no
						// longer receives taps.
						if (!expanded && fadeView.getVisibility() == View.VISIBLE)
						{
							fadeView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onAnimationStart(Animator animation)
					{
						// The overlay is made visible before the fade runs, otherwise the fade-in
						// from GONE would not be seen.
						expanded = !expanded;

						if (fadeView.getVisibility() == View.GONE)
						{
							fadeView.setVisibility(View.VISIBLE);
						}
					}

				});
				animatorSet.start();
			}
		}

	}

	/**
	 * Position 0 always holds a null placeholder, shown as the "add photo" cell, and real photos
	 * start at position 1. For example, five photos give a count of 6. Two view types keep
	 * recycled views paired with the matching holder class.
	 */
	static final class PhotoGridAdapter
		extends ArrayAdapter<Photo>
	{
		private final String itemDate;
		private final LayoutInflater inflater;
		private com.bumptech.glide.request.RequestOptions glideOptions = new com.bumptech.glide.request.RequestOptions()
			.centerCrop()
			.placeholder(R.drawable.image_loading)
			.error(R.drawable.no_image);
		/**
		 * Id of the photo drawn slightly shrunk to mark it as selected.
		 */
		private int selectedPhotoId;

		PhotoGridAdapter(@NonNull Context context, int selectedPhotoId, String itemDate)
		{
			super(context, 0);

			inflater = LayoutInflater.from(context);
			this.selectedPhotoId = selectedPhotoId;
			this.itemDate = itemDate;
		}

		/**
		 * Replaces all contents and re-adds the null placeholder first. Paging appends through
		 * addAll directly, so the placeholder appears only once, and a count of 1 means there are
		 * no photos.
		 */
		void setPhotos(List<Photo> photos)
		{
			clear();
			add(null);
			addAll(photos);
		}

		void setSelectedPhotoId(int selectedPhotoId)
		{
			this.selectedPhotoId = selectedPhotoId;
		}

		@Override
		public int getItemViewType(int position)
		{
			return position == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			AddPhotoHolder addHolder;
			PhotoViewHolder photoHolder;
			int type = getItemViewType(position);

			switch (type)
			{
				case 0:
					if (convertView != null)
					{
						addHolder = (AddPhotoHolder) convertView.getTag();
					}
					else
					{
						convertView = inflater.inflate(R.layout.row_camera_photo_add, parent, false);
						addHolder = new AddPhotoHolder(convertView);
						convertView.setTag(addHolder);
					}

					// The label is the localized long-format itemDate with a line appended whose
					// single last character is replaced by the camera icon through an ImageSpan
					// over the final character.
					String noPhotoText = getContext().getString(R.string.cal_print_no_photo, DateFormatting.formatLocalized(
						DateParser.parse(itemDate).atStartOfDay(java.time.ZoneId.systemDefault()), java.time.format.FormatStyle.LONG));
					SpannableString photoText = new SpannableString(noPhotoText + "\ni");
					Drawable cameraIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_photo_camera_black_24dp);

					// An ImageSpan drawable needs bounds, or it has no size to draw.
					cameraIcon.setBounds(0, 0, cameraIcon.getIntrinsicWidth(), cameraIcon.getIntrinsicHeight());
					photoText.setSpan(new ImageSpan(cameraIcon, DynamicDrawableSpan.ALIGN_BASELINE), photoText.length() - 1, photoText.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					addHolder.label.setText(photoText);
					break;

				case 1:
					if (convertView != null)
					{
						photoHolder = (PhotoViewHolder) convertView.getTag();
					}
					else
					{
						convertView = inflater.inflate(R.layout.row_print_photo, parent, false);
						photoHolder = new PhotoViewHolder(convertView);
						convertView.setTag(photoHolder);
					}

					Photo photo = getItem(position);

					// Scale is set on every bind, because a recycled cell would otherwise keep the
					// 0.95 shrink from another photo.
					if (photo != null)
					{
						// Loads the thumbnail variant of the photo URL through the application
						// context.
						Glide.with(getContext().getApplicationContext())
							.load(PhotoRequests.INSTANCE.createRequest(getContext(), ImageUtils.toThumbUrl(photo.getPhotoUrl())))
							.apply(glideOptions)
							.into(photoHolder.image);

						if (photo.getPhotoId() == selectedPhotoId)
						{
							photoHolder.image.setScaleX(0.95f);
							photoHolder.image.setScaleY(0.95f);
						}
						else
						{
							photoHolder.image.setScaleX(1);
							photoHolder.image.setScaleY(1);
						}
					}

					break;
			}

			return convertView;
		}

		@Override
		public int getViewTypeCount()
		{
			return 2;
		}

		/**
		 * Views of the add-photo cell, cached in the row's tag.
		 */
		static final class AddPhotoHolder
		{
			ConstraintLayout container;
			TextView label;

			AddPhotoHolder(View v)
			{
				container = (ConstraintLayout) v.findViewById(R.id.addPhoto);
				label = (TextView) v.findViewById(R.id.text);
			}

		}

		/**
		 * View of a photo cell, cached in the row's tag.
		 */
		static final class PhotoViewHolder
		{
			ImageView image;

			PhotoViewHolder(View v)
			{
				image = (ImageView) v.findViewById(R.id.itemImage);
			}

		}

	}

	/**
	 * The extra keys written here are read back in onCreate. calendar_photo_position selects the
	 * preview layout and becomes the slot sent on save.
	 */
	@NonNull
	public static Intent createIntent(Context context, int calendarItemPosition, int printItemId, PrintPhotos.PrintPhoto photo, String itemDate)
	{
		Intent intent = new Intent(context, PrintEditPastPhotoActivity.class);

		intent.putExtra("calendar_photo_position", calendarItemPosition);
		intent.putExtra("print_item_id", printItemId);
		intent.putExtra("print_photo", photo);
		intent.putExtra("item_date", itemDate);

		return intent;
	}

	private ImageView previewImage;
	private PhotoGridAdapter photoAdapter;
	private SlidingPanel slidingPanel;
	/**
	 * Every request is added here and disposed in onDestroy, so no callback runs after the
	 * activity is gone.
	 */
	private io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

	/**
	 * Paging state: lastPhotoDate is the cursor, taken from the date of the last photo of the
	 * previous page. A value of 0 means the first page and is sent as null. loading blocks
	 * overlapping page requests.
	 */
	private boolean hasNextPage;
	private boolean loading;
	private long lastPhotoDate;
	private MenuItem saveMenuItem;
	private LoadingDialog progressDialog;

	/**
	 * Edit state: photoId and photoUri are what save sends, isEdited marks unsaved changes, and
	 * isClipped marks photoUri as an uploaded crop. croppedUri and croppedImageUri point to the
	 * crop output file set by createCroppedIntent.
	 */
	String itemDate;
	int printItemId;
	int photoId;
	String photoUri;
	int photoPosition;
	boolean isClipped;
	boolean isEdited;
	boolean isAutoLaunchedPhotoUpload;
	String croppedImageUri;
	Uri croppedUri;

	/**
	 * Epoch millis of local midnight on the first day of itemDate's month.
	 */
	private long computeMonthStart()
	{
		return DateParser.parse(itemDate)
			.atStartOfDay()
			.atZone(ZoneId.systemDefault())
			.with(TemporalAdjusters.firstDayOfMonth())
			.toInstant()
			.toEpochMilli();
	}

	/**
	 * Epoch millis of local midnight at the start of the month's last day, not its end. For a
	 * March date this is March 31 00:00 local time.
	 */
	private long computeMonthEnd()
	{
		return DateParser.parse(itemDate)
			.atStartOfDay()
			.atZone(ZoneId.systemDefault())
			.with(TemporalAdjusters.lastDayOfMonth())
			.toInstant()
			.toEpochMilli();
	}

	/**
	 * When reset is true it starts over from the first page and replaces the grid, otherwise it
	 * appends the next page from the cursor. With showProgress, a blocking dialog is shown and a
	 * failure ends the activity; without it, a failure only shows a toast.
	 */
	private void fetchPhotos(boolean showProgress, boolean reset)
	{
		if (reset)
		{
			lastPhotoDate = 0;
			hasNextPage = false;
		}

		if (showProgress)
		{
			progressDialog.show();
		}

		loading = true;
		disposables.add(ApiClientProvider.getApiService(PrintEditPastPhotoActivity.this).
			getPrintTargetPhotos(itemDate, lastPhotoDate == 0 ? null : lastPhotoDate).toObservable()
			.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
			.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
			.subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<PrintTargetPhotos>()
			{
				@Override
				public void onNext(PrintTargetPhotos results)
				{
					if (reset)
					{
						photoAdapter.setPhotos(results.photos);
					}
					else
					{
						photoAdapter.addAll(results.photos);
					}

					photoAdapter.notifyDataSetChanged();

					hasNextPage = results.hasNext;

					if (hasNextPage)
					{
						// The cursor is taken only when more pages remain, which requires that
						// page to hold at least one photo.
						lastPhotoDate = results.photos.get(results.photos.size() - 1).getPhotoDate();
					}

					// If the grid holds only the add cell, meaning no photos for the date, the
					// month upload picker opens once per instance, guarded by the flag. Its result
					// arrives under request code 3001.
					if (!isAutoLaunchedPhotoUpload && photoAdapter.getCount() <= 1)
					{
						isAutoLaunchedPhotoUpload = true;
						startActivityForResult(UploadPermissionActivity.Companion.newTermIntent(PrintEditPastPhotoActivity.this,
							computeMonthStart(), computeMonthEnd()), 3001);
					}
				}

				private void finishOnPositive(DialogInterface dialog, int which)
				{
					finish();
				}

				private void finishOnNegative(DialogInterface dialog, int which)
				{
					finish();
				}

				@Override
				public void onError(Throwable e)
				{
					Logger.v("Print photo edit", e);
					e.printStackTrace();

					// Cleared on failure too, so a later scroll can retry.
					loading = false;

					if (showProgress)
					{
						progressDialog.dismiss();
						// An unresolved host gets the connection message. Both dialogs finish the
						// activity on OK, because this path is the blocking load.
						if (e instanceof UnknownHostException)
						{
							new AlertDialog.Builder(PrintEditPastPhotoActivity.this)
								.setMessage(R.string.check_network_connection)
								.setPositiveButton(android.R.string.ok, (dialog, which) -> finishOnPositive(dialog, which))
								.show();
						}
						else
						{
							new AlertDialog.Builder(PrintEditPastPhotoActivity.this)
								.setMessage(R.string.no_data_retrieved)
								.setPositiveButton(android.R.string.ok, (dialog, which) -> finishOnNegative(dialog, which))
								.show();
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), R.string.no_data_retrieved, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onComplete()
				{
					loading = false;

					if (showProgress)
					{
						progressDialog.dismiss();
					}
				}

			}));
	}

	/**
	 * Confirms discarding unsaved changes by closing the screen.
	 */
	private void finishAfterDialog(DialogInterface dialog, int which)
	{
		finish();
	}

	/**
	 * Storage access is settled before the photo is downloaded for editing.
	 */
	private void onEditClicked(View view)
	{
		requestStoragePermission();
	}

	/**
	 * Position 0 opens the month upload picker. Any other cell selects that photo: it updates the
	 * preview, enables save, collapses the panel and marks the selection. isClipped is cleared
	 * because a new pick replaces any uploaded crop.
	 */
	private void onPhotoSelected(AdapterView<?> parent, View view, int position, long id)
	{
		Photo photo = photoAdapter.getItem(position);

		switch (photoAdapter.getItemViewType(position))
		{
			case 0:
				startActivityForResult(UploadPermissionActivity.Companion.newTermIntent(PrintEditPastPhotoActivity.this, computeMonthStart(),
					computeMonthEnd()), 3001);
				break;

			case 1:
				// Shrinks the tapped view at once. notifyDataSetChanged then rebinds the visible
				// cells, so only the cell with the matching id stays shrunk.
				ImageView imageView = (ImageView) view.findViewById(R.id.itemImage);

				imageView.setScaleX(0.95f);
				imageView.setScaleY(0.95f);

				if (photo != null)
				{
					photoId = photo.getPhotoId();
					photoUri = photo.getPhotoUrl();
				}

				isEdited = true;
				isClipped = false;

				if (saveMenuItem != null)
				{
					saveMenuItem.setEnabled(true);
				}

				showPreview(photoUri);

				if (slidingPanel != null && slidingPanel.isExpanded())
				{
					slidingPanel.toggle();
				}

				photoAdapter.setSelectedPhotoId(photoId);
				photoAdapter.notifyDataSetChanged();
				break;
		}

	}

	/**
	 * Uploads run as a chain: 3001 is the picker, whose chosen photos go to the upload progress
	 * screen as 3002, and a successful 3002 reloads the grid from the first page without a dialog.
	 * Code 2323 is the photo editor launched by downloadAndEditPhoto.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK)
		{
			if (requestCode == 3001)
			{
				ArrayList photos = data.getParcelableArrayListExtra("photos");

				if (photos != null && !photos.isEmpty())
				{
					startActivityForResult(PrintUploadProgressActivity.createIntent(this, photos), 3002);
				}
			}
			else if (requestCode == 3002)
			{
				fetchPhotos(false, true);
			}
		}

		// Checked apart from the block above, so every result code of the editor is handled,
		// including cancel and unknown codes.
		if (requestCode == 2323)
		{
			switch (resultCode)
			{
				case RESULT_OK:
					File croppedFile;

					// Both values are set together in createCroppedIntent. The Uri path is
					// preferred, and the absolute path string is the fallback.
					if (croppedUri != null)
					{
						croppedFile = new File(croppedUri.getPath());
					}
					else
					{
						croppedFile = new File(croppedImageUri);
					}

					// Uploads the crop as image/jpeg and shows the placeholder meanwhile. On
					// success photoUri becomes the uploaded URL and isClipped is set, while
					// photoId is left as it was. On failure the preview shows the previous
					// photoUri again.
					if (croppedFile.exists() && croppedFile.canRead())
					{
						progressDialog.show();
						showPreview(null);
						disposables.add(ApiClientProvider.getUploadApiService(getApplicationContext())
							.uploadImage(RequestBody.create(MediaType.parse("image/jpeg"), croppedFile)).toObservable()
							.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
							.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
							.subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<ImageUploadResponse>()
							{
								@Override
								public void onNext(ImageUploadResponse imageUploadResponse)
								{
									photoUri = imageUploadResponse.getImageUrl();
									isEdited = true;
									isClipped = true;

									if (saveMenuItem != null)
									{
										saveMenuItem.setEnabled(true);
									}

									showPreview(photoUri);
								}

								@Override
								public void onError(Throwable e)
								{
									Logger.v("Edit photo error", e);
									e.printStackTrace();
									progressDialog.dismiss();

									showPreview(photoUri);

									if (e instanceof UnknownHostException)
									{
										new AlertDialog.Builder(PrintEditPastPhotoActivity.this)
											.setMessage(R.string.check_network_connection)
											.setPositiveButton(android.R.string.ok, null)
											.show();
									}
									else
									{
										new AlertDialog.Builder(PrintEditPastPhotoActivity.this)
											.setMessage(R.string.print_no_fetch_photos)
											.setPositiveButton(android.R.string.ok, null)
											.show();
									}

								}

								@Override
								public void onComplete()
								{
									progressDialog.dismiss();
								}

							}));
					}
					else
					{
						new AlertDialog.Builder(PrintEditPastPhotoActivity.this)
							.setMessage(R.string.print_no_fetch_photos)
							.setPositiveButton(android.R.string.ok, null)
							.show();
					}

					break;

				case RESULT_CANCELED:
					break;

				// Any result code other than OK or CANCELED is treated as an editor failure.
				default:
					new AlertDialog.Builder(PrintEditPastPhotoActivity.this)
						.setMessage(R.string.print_no_fetch_photos)
						.setPositiveButton(android.R.string.ok, null)
						.show();
					break;
			}

		}
	}

	/**
	 * Back first collapses an expanded panel. Otherwise it asks for confirmation if there are
	 * unsaved edits, and only then falls through to the default behavior.
	 */
	@Override
	public void onBackPressed()
	{
		if (slidingPanel != null && slidingPanel.isExpanded())
		{
			slidingPanel.toggle();
		}
		else if (isEdited)
		{
			new AlertDialog.Builder(PrintEditPastPhotoActivity.this)
				.setMessage(R.string.would_you_discard_changes)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> finishAfterDialog(dialog, which))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
		}
		else
		{
			super.onBackPressed();
		}

	}

	/**
	 * Passes the user's choice on to the PermissionsDispatcher request: OK proceeds and cancel
	 * cancels.
	 */
	private static void onPermissionConfirmed(final permissions.dispatcher.PermissionRequest callback,
		final DialogInterface dialog, final int which)
	{
		callback.proceed();
	}

	private static void onPermissionCancelled(final permissions.dispatcher.PermissionRequest callback,
		final DialogInterface dialog, final int which)
	{
		callback.cancel();
	}

	/**
	 * The sliding panel exists only in portrait; in landscape slidingPanel stays null, which is
	 * why every use checks for null. Extras are read only on a fresh start, and a recreated
	 * activity restores state through Icepick instead.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print_edit_photo);

		GridView gridView = findViewById(R.id.photoGrid);
		TextView emptyView = findViewById(R.id.noResultsTextView);
		ViewStub singleStub = (ViewStub) findViewById(R.id.stubImageSingle);
		ViewStub doubleStub = (ViewStub) findViewById(R.id.stubImageDouble);
		ViewStub tripleStub = (ViewStub) findViewById(R.id.stubImageTriple);
		View vdivider = findViewById(R.id.vdivider);
		Button editButton = (Button) findViewById(R.id.edit);

		editButton.setOnClickListener((v) -> onEditClicked(v));
		progressDialog = new LoadingDialog(this);

		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			slidingPanel = new SlidingPanel(this);
		}

		if (savedInstanceState == null)
		{
			Intent intent = getIntent();

			if (intent != null)
			{
				printItemId = intent.getIntExtra("print_item_id", 0);
				photoPosition = intent.getIntExtra("calendar_photo_position", 0);
				itemDate = intent.getStringExtra("item_date");

				PrintPhotos.PrintPhoto currentPhoto = intent.getParcelableExtra("print_photo");

				if (currentPhoto != null)
				{
					photoId = currentPhoto.getPhotoId();
					photoUri = currentPhoto.getPhotoUrl();
				}

			}
		}
		else
		{
			icepick.Icepick.restoreInstanceState(this, savedInstanceState);
		}

		// Slot positions 1 to 4 pick the preview stub, with 3 and 4 sharing the triple layout and
		// 2 also showing the divider. previewImage must be set before showPreview runs.
		switch (photoPosition)
		{
			case 1:
				previewImage = (ImageView) singleStub.inflate();
				break;

			case 2:
				previewImage = (ImageView) doubleStub.inflate();
				vdivider.setVisibility(View.VISIBLE);
				break;

			case 3:
			case 4:
				previewImage = (ImageView) tripleStub.inflate();
				break;

		}

		showPreview(photoUri);

		// The adapter starts with the current photoId, so the current photo appears selected.
		photoAdapter = new PhotoGridAdapter(this, photoId, itemDate);

		gridView.setEmptyView(emptyView);
		gridView.setAdapter(photoAdapter);
		gridView.setOnItemClickListener((parent, view, position, id) -> onPhotoSelected(parent, view, position, id));
		gridView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Touch-scrolling the grid while it is collapsed expands the panel.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL && slidingPanel != null && !slidingPanel.isExpanded())
				{
					slidingPanel.toggle();
				}

			}

			// Loads the next page once the end of the grid is reached
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				if (!hasNextPage)
				{
					return;
				}

				if (firstVisibleItem + visibleItemCount == 0 || totalItemCount == 0)
				{
					return;
				}

				// Fetches only when the last item is visible. For example, first 12 plus 9 visible
				// gives 21, which is not less than a total of 21, so it fetches.
				if (firstVisibleItem + visibleItemCount < totalItemCount)
				{
					return;
				}

				// An in-flight request is not duplicated, because onScroll fires many times while
				// scrolling.
				if (loading)
				{
					return;
				}

				fetchPhotos(false, false);
			}

		});

		// The first load shows the blocking dialog and resets paging.
		fetchPhotos(true, true);
	}

	/**
	 * These three show the WRITE_EXTERNAL_STORAGE denied and rationale messages: a settings
	 * dialog, a toast, or a confirm dialog that passes the choice back to the request.
	 */
	void showPermissionSettingsDialog()
	{
		showSettingsDialog(PermissionHelper.getDeniedMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
	}

	void showPermissionToast()
	{
		Toast.makeText(this, PermissionHelper.getDeniedMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE),
			Toast.LENGTH_SHORT).show();
	}

	void showPermissionRationale(final permissions.dispatcher.PermissionRequest callback)
	{
		showConfirmDialog(callback, PermissionHelper.getRationaleMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
	}

	/**
	 * Needs a photo URL. It downloads the large variant to a file named by timestamp in the
	 * external cache and builds the crop intent on the io thread, then opens a chooser under
	 * request code 2323. The dialog closes when this stream ends, before the editor returns.
	 */
	void downloadAndEditPhoto()
	{
		if (TextUtils.isEmpty(photoUri))
		{
			Toast.makeText(getApplicationContext(), R.string.no_photo, Toast.LENGTH_SHORT).show();
			return;
		}

		progressDialog.show();
		File cacheDir = new File(getApplicationContext().getExternalCacheDir(), "print_base_"
			+ System.currentTimeMillis() + ".jpg");
		String largeUrl = ImageUtils.toLargeUrl(photoUri);

		// Download the photo into the cache, then build the crop intent for it
		disposables.add(
			PrintImageDownloader.downloadToFile(largeUrl, cacheDir)
				.map((file) -> createCroppedIntent(file))
				.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
				.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Intent>()
				{
					// Opens the store listing for the Photos app and falls back to the web listing
					// if no market handler exists.
					private void openPhotosApp(DialogInterface dialog, int which)
					{
						try
						{
							startActivity(IntentFactory.createMarketIntent("com.google.android.apps.photos"));
						}
						catch (ActivityNotFoundException e)
						{
							e.printStackTrace();
							startActivity(IntentFactory.createPlayStoreWebIntent("com.google.android.apps.photos"));
						}
					}

					@Override
					public void onNext(Intent intent)
					{
						startActivityForResult(Intent.createChooser(intent, null),
							2323);
					}

					@Override
					public void onError(Throwable e)
					{
						Logger.v("Print photo edit", e);
						e.printStackTrace();
						progressDialog.dismiss();

						// No activity can handle the editor intent, so the user is offered the
						// Photos app install.
						if (e instanceof ActivityNotFoundException)
						{
							new AlertDialog.Builder(PrintEditPastPhotoActivity.this)
								.setMessage(R.string.editor_not_installed)
								.setPositiveButton(android.R.string.ok, (dialog, which) -> openPhotosApp(dialog, which))
								.setNegativeButton(android.R.string.cancel, null)
								.show();
						}
						else
						{
							new AlertDialog.Builder(PrintEditPastPhotoActivity.this)
								.setMessage(R.string.print_no_fetch_photos)
								.setPositiveButton(android.R.string.ok, null)
								.show();
						}

					}

					@Override
					public void onComplete()
					{
						progressDialog.dismiss();
					}

				}));
	}

	/**
	 * Declared with throws Throwable so it can run inside the Rx map. It sets croppedUri and
	 * croppedImageUri before returning, which lets onActivityResult find the crop output, and it
	 * passes the slot position along.
	 */
	private Intent createCroppedIntent(File src) throws Throwable
	{
		String croppedImageFilename = "print_cropped_" + System.currentTimeMillis() + ".jpg";
		File croppedImageFile = new File(getApplicationContext().getExternalCacheDir(), croppedImageFilename);

		croppedUri = Uri.fromFile(croppedImageFile);
		croppedImageUri = croppedImageFile.getAbsolutePath();

		return CropIntents.createCropIntentForPosition(this, Uri.fromFile(src), croppedUri, photoPosition);
	}

	private void launchIntent(@NonNull Intent intent, final DialogInterface dialog, final int which)
	{
		startActivity(intent);
	}

	/**
	 * On Android 11 (API 30) and later the download starts directly. Earlier versions go through
	 * the generated storage permission request first.
	 */
	private void requestStoragePermission()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			downloadAndEditPhoto();
		}
		else
		{
			PhotoStoragePermissions.requestStoragePermission(PrintEditPastPhotoActivity.this);
		}

	}

	/**
	 * The save item is enabled from the flags when the menu is built. Later edits enable
	 * saveMenuItem directly, which is why those places check it for null.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_edit_photo, menu);
		saveMenuItem = menu.findItem(R.id.action_save);
		saveMenuItem.setEnabled(isEdited || isClipped);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.action_save:
				// photoId 0 is the default when no photo came with the intent and none has been
				// picked, so saving is refused with a message.
				if (photoId == 0)
				{
					new AlertDialog.Builder(PrintEditPastPhotoActivity.this)
						.setMessage(R.string.print_no_photo_to_save)
						.setPositiveButton(android.R.string.ok, null)
						.show();

					return true;
				}

				submitPastPhotoEdit();
				return true;

			case android.R.id.home:
				onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends the date, slot, photo id and URL as JSON, and ignores the response body. On completion
	 * it returns RESULT_OK with item_date and finishes; on error the screen stays open with a
	 * message.
	 */
	private void submitPastPhotoEdit()
	{
		progressDialog.show();
		disposables.add(ApiClientProvider.getApiService(this)
			.updatePastPhotoCalendar(new PastPhotoCalendarEdit(itemDate, photoPosition, photoId, photoUri).toJson()).toObservable()
			.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
			.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
			.subscribeWith(new io.reactivex.rxjava3.observers.DisposableObserver<Result>()
			{
				@Override
				public void onNext(Result editPhotoResult)
				{

				}

				@Override
				public void onComplete()
				{
					progressDialog.dismiss();

					Intent intent = new Intent();

					intent.putExtra("item_date", itemDate);
					setResult(RESULT_OK, intent);
					finish();
				}

				@Override
				public void onError(Throwable e)
				{
					progressDialog.dismiss();

					int msg = (e instanceof UnknownHostException) ? R.string.check_network_connection : R.string.no_data_retrieved;

					new AlertDialog.Builder(PrintEditPastPhotoActivity.this)
						.setMessage(msg)
						.setPositiveButton(android.R.string.ok, null)
						.show();
				}

			}));
	}

	/**
	 * If no settings intent can be built, a non-cancelable fatal error is shown instead of the
	 * settings button.
	 */
	private void showSettingsDialog(String message)
	{
		Intent intent = IntentFactory.createAppSettingsIntent(this);

		if (intent == null)
		{
			new AlertDialog.Builder(this).setMessage(R.string.fatal_error)
				.setPositiveButton(android.R.string.ok, null).setCancelable(false).show();
		}
		else
		{
			new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(R.string.print_open_settings,
					(dialog, which) -> launchIntent(intent, dialog, which)).setNegativeButton(android.R.string.cancel, null).setCancelable(false)
				.show();
		}

	}

	/**
	 * An empty or null uri shows the add-camera icon stretched with FIT_XY. Remote URLs are loaded
	 * through a PhotoRequests request, and local paths are loaded as is. Memory and disk caching
	 * are both off, so each call loads the image anew.
	 */
	private void showPreview(String uri)
	{
		if (TextUtils.isEmpty(uri))
		{
			previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
			previewImage.setImageResource(R.drawable.ic_add_camera_photo_64dp);
		}
		else
		{
			previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

			com.bumptech.glide.request.RequestOptions options = (com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions()
				.centerCrop()
				.skipMemoryCache(true)
				.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
				.placeholder(R.drawable.image_loading)
				.error(R.drawable.no_image);

			if (ImageUtils.isRemoteUrl(uri))
			{
				Glide.with(getApplicationContext())
					.load(PhotoRequests.INSTANCE.createRequest(this, uri))
					.apply(options)
					.into(previewImage);
			}
			else
			{
				Glide.with(getApplicationContext())
					.load(uri)
					.apply(options)
					.into(previewImage);
			}

		}

	}

	private void showConfirmDialog(final permissions.dispatcher.PermissionRequest callback, String message)
	{
		new AlertDialog.Builder(this)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, (dialog, which) -> onPermissionConfirmed(callback, dialog, which))
			.setNegativeButton(android.R.string.cancel, (dialog, which) -> onPermissionCancelled(callback, dialog, which))
			.show();
	}

	/**
	 * Forwards the grant results so the permission helper can dispatch to the matching callback.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PhotoStoragePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * Icepick writes the activity's saved state into outState, and onCreate restores it instead of
	 * reading the extras.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		icepick.Icepick.saveInstanceState(this, outState);
	}

	/**
	 * Releases the panel and disposes every pending request before dismissing the dialog, so no
	 * callback touches views after this point.
	 */
	@Override
	public void onDestroy()
	{
		if (slidingPanel != null)
		{
			slidingPanel.release();
		}

		disposables.dispose();
		progressDialog.dismiss();
		super.onDestroy();
	}

}
