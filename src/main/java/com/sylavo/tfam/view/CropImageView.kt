/*
 * Shows a bitmap loaded through Glide that the user can pan and pinch-zoom to choose a crop, and
 * reports the visible area as fractions of the image. The view is its own Glide target: setting
 * uri starts a load sized to the view, and a delivered bitmap goes through setBitmap, which places
 * it in displayRect (view coordinates) and notifies the listener. Touch events move or grow
 * displayRect. When the finger count changes or a gesture ends with the image no longer covering
 * the view, displayRect is cleared and rebuilt from the default cover layout or initialInfo. A
 * TooExpandingListener converts the visible area into source-image pixels and is told whether it
 * falls below its minimum size.
 */
package com.sylavo.tfam.view

import com.bumptech.glide.request.Request
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewTreeObserver
import com.bumptech.glide.Glide
import com.sylavo.tfam.R
import com.sylavo.tfam.kindred.PhotoRequests
import androidx.core.os.ParcelCompat

class CropImageView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr), Target<Bitmap> {
	private var bitmap: Bitmap? = null
	private var initialInfo: CroppedInfo? = null
	private var lastX = 0f
	private var lastY = 0f
	/**
	 * Half the growth from the latest pinch step. Both are zero when no pinch is active, and that
	 * is how handleMove tells scaling from panning.
	 */
	private var scaleOffsetX = 0f
	private var scaleOffsetY = 0f
	private var pointerCount: Int = 0
	private var viewWidth: Int = 0
	private var viewHeight: Int = 0
	private val bitmapRect = Rect()
	/**
	 * Where the bitmap is drawn in view coordinates, usually larger than the view with negative
	 * offsets. Empty means updateLayout must compute a new placement.
	 */
	private val displayRect = RectF()
	private val cropRect = Rect()
	private val scaleDetector =
		ScaleGestureDetector(
			context,
			object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
				override fun onScale(detector: ScaleGestureDetector): Boolean {
					super.onScale(detector)
					// The growth is split between both sides: width 1000 with factor 1.1 gives an
					// offset of 50.
					scaleOffsetX = (detector.scaleFactor * displayRect.width() - displayRect.width()) / 2
					scaleOffsetY = (detector.scaleFactor * displayRect.height() - displayRect.height()) / 2
					return true
				}

				override fun onScaleEnd(detector: ScaleGestureDetector) {
					super.onScaleEnd(detector)
					scaleOffsetX = 0f
					scaleOffsetY = 0f
				}
			},
		)

	var onTooExpandingListener: TooExpandingListener? = null

	var uri: Uri? = null
		set(value) {
			field = value
			// A non-null value starts a load. Null drops the bitmap, and because uri is then null,
			// displayRect is cleared too.
			value?.run {
				loadBitmap(value)
			} ?: setBitmap(null)
		}

	// Visible part of the image as fractions of its size.
	val croppedInfo: CroppedInfo?
		get() =
			if (displayRect.isEmpty) {
				initialInfo
			} else {
				// Reading this property can reset the layout itself, so the fractions are then
				// taken from the reset placement.
				if (isOutOfBounds()) {
					displayRect.setEmpty()
					updateLayout()
				}
				// Example: a 1000x800 view and displayRect (-100, -50, 1100, 850) give left
				// 100/1200 ≈ 0.083, top 50/900 ≈ 0.056, right ≈ 0.917 and bottom ≈ 0.944.
				val left = 0 - displayRect.left
				val top = 0 - displayRect.top
				val right = viewWidth + left
				val bottom = viewHeight + top
				CroppedInfo(
					left / displayRect.width(),
					top / displayRect.height(),
					right / displayRect.width(),
					bottom / displayRect.height(),
				)
			}

	override fun getRequest(): Request? = null

	override fun setRequest(request: Request?) {}

	override fun onLoadStarted(drawable: Drawable?) {}

	override fun onLoadFailed(drawable: Drawable?) {}

	override fun onResourceReady(
		resource: Bitmap,
		transition: Transition<in Bitmap>?,
	) {
		setBitmap(resource)
	}

	override fun onLoadCleared(drawable: Drawable?) {}

	override fun onStart() {}

	override fun onStop() {}

	override fun onDestroy() {}

	override fun getSize(cb: SizeReadyCallback) {}

	override fun removeCallback(cb: SizeReadyCallback) {}

	private fun loadBitmap(source: Uri) {
		// Glide is sized with the view's own dimensions. Before the first layout, the load waits
		// for a global layout pass, then retries and removes the listener so it runs once.
		if (width <= 0) {
			viewTreeObserver.addOnGlobalLayoutListener(
				object : ViewTreeObserver.OnGlobalLayoutListener {
					override fun onGlobalLayout() {
						loadBitmap(source)
						viewTreeObserver.removeOnGlobalLayoutListener(this)
					}
				},
			)
		} else {
			Glide
				.with(this)
				.asBitmap()
				.load(
					if (PhotoRequests.isHttpUrl(source.toString())) {
						PhotoRequests.createRequest(context, source.toString())
					} else {
						source
					},
				)
				.apply(
					RequestOptions()
						.override(width, height)
						.placeholder(R.drawable.vector_photo)
						.error(R.drawable.vector_no_picture_default),
				).into(this)
		}
	}

	fun load(
		uri: Uri,
		info: CroppedInfo? = null,
	) {
		// initialInfo must be set before uri, because assigning uri leads to updateLayout, which
		// reads initialInfo to restore an earlier crop.
		initialInfo = info
		this.uri = uri
	}

	fun clear() {
		uri = null
		setBitmap(null)
	}

	private fun setBitmap(bitmap: Bitmap?) {
		this.bitmap = bitmap
		updateLayout()
		invalidate()
		notifyTooExpanding()
	}

	override fun onTouchEvent(event: MotionEvent): Boolean {
		scaleDetector.onTouchEvent(event)
		return when {
			// A new gesture or a change in finger count snaps back an out-of-bounds image and
			// restarts the drag origin, so deltas are measured from the new pointer layout.
			pointerCount != event.pointerCount || event.action == ACTION_DOWN -> {
				pointerCount = event.pointerCount
				resetIfOutOfBounds()
				recordTouch(event)
			}
			else ->
				when (event.action) {
					ACTION_MOVE -> handleMove(event)
					// Lifting the finger restores a covering layout if needed, then reports a
					// click. resetIfOutOfBounds returns true, so the click always runs.
					ACTION_UP -> resetIfOutOfBounds() && performClick()
					else -> super.onTouchEvent(event)
				}
		}
	}

	override fun performClick(): Boolean {
		super.performClick()
		return true
	}

	private fun resetIfOutOfBounds(): Boolean {
		if (isOutOfBounds()) {
			displayRect.setEmpty()
			updateLayout()
			invalidate()
		}
		return true
	}

	private fun isOutOfBounds() =
		displayRect.width() < width || displayRect.height() < height || displayRect.left > 0 ||
			displayRect.right < width || displayRect.top > 0 || displayRect.bottom < height

	private fun handleMove(event: MotionEvent): Boolean {
		var pointerIsOut: Boolean
		var left: Float
		var top: Float
		var right: Float
		var bottom: Float
		val deltaX = event.x - lastX
		val deltaY = event.y - lastY
		// While pinching, each side moves outward by the scale offset plus the drag, with no edge
		// checks. The image may leave the view uncovered until the gesture resets it.
		if (scaleOffsetX != 0f || scaleOffsetY != 0f) {
			pointerIsOut = true
			left = displayRect.left + (deltaX - scaleOffsetX)
			right = displayRect.right + (deltaX + scaleOffsetX)
			top = displayRect.top + (deltaY - scaleOffsetY)
			bottom = deltaY + scaleOffsetY + displayRect.bottom
		} else {
			pointerIsOut = false
			left = displayRect.left + deltaX
			right = displayRect.right + deltaX
			// A plain drag moves an axis only if the image still covers the view on it. With left
			// at -50, an 80-pixel drag right would make left 30, so the horizontal position is
			// kept.
			if (left > 0 || right < width) {
				left = displayRect.left
				right = displayRect.right
			}
			top = displayRect.top + deltaY
			bottom = displayRect.bottom + deltaY
			if (top > 0 || bottom < height) {
				top = displayRect.top
				bottom = displayRect.bottom
			}
		}
		if (
			displayRect.left != left || displayRect.right != right
		) {
			// Once the image moves horizontally, the parent stops intercepting this gesture.
			parent.requestDisallowInterceptTouchEvent(true)
		}
		displayRect.set(left, top, right, bottom)
		if (pointerIsOut) {
			notifyTooExpanding()
		}
		lastX = event.x
		lastY = event.y
		invalidate()
		return true
	}

	private fun recordTouch(event: MotionEvent): Boolean {
		lastX = event.x
		lastY = event.y
		return true
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		bitmap?.run {
			canvas.drawBitmap(this, bitmapRect, displayRect, null)
		}
	}

	private fun notifyTooExpanding() {
		// The listener hears true when the crop in image pixels is narrower or shorter than its
		// minimum. Nothing is sent without a listener, a computed crop rect, or both minimums.
		if (updateCropRect()) {
			with(onTooExpandingListener ?: return) {
				val mW = minWidth() ?: return
				val mH = minHeight() ?: return
				val result = cropRect.width() < mW || cropRect.height() < mH
				onTooExpanding(result)
			}
		}
	}

	// Maps the visible part of the bitmap to a rectangle in image pixels.
	private fun updateCropRect(): Boolean {
		with(onTooExpandingListener ?: return false) {
			val left: Float
			val top: Float
			val right: Float
			val bottom: Float
			when {
				displayRect.isEmpty -> {
					left = initialInfo?.left ?: return false
					top = initialInfo?.top ?: return false
					right = initialInfo?.right ?: return false
					bottom = initialInfo?.bottom ?: return false
				}
				else -> {
					// These are the same fractions as croppedInfo: displayRect (-100, -50, 1100,
					// 850) in a 1000x800 view gives left ≈ 0.083 and right ≈ 0.917, so a
					// 4000-pixel-wide image yields x from 333 to 3666.
					left = 0 - displayRect.left / displayRect.width()
					top = 0 - displayRect.top / displayRect.height()
					right = left + viewWidth / displayRect.width()
					bottom = top + viewHeight / displayRect.height()
				}
			}
			val imageWidth = imageWidth() ?: return false
			val imageHeight = imageHeight() ?: return false
			cropRect.set(
				(imageWidth * left).toInt(),
				(imageHeight * top).toInt(),
				(imageWidth * (left + (right - left))).toInt(),
				(imageHeight * (top + (bottom - top))).toInt(),
			)
		}
		return true
	}

	override fun onSaveInstanceState(): Parcelable =
		SavedState(super.onSaveInstanceState() ?: throw IllegalStateException("savedInstance must not be null")).apply {
			displayRect = this@CropImageView.displayRect
			uri = this@CropImageView.uri
			viewWidth = this@CropImageView.viewWidth
			viewHeight = this@CropImageView.viewHeight
		}

	override fun onRestoreInstanceState(state: Parcelable?) {
		if (state is SavedState) {
			super.onRestoreInstanceState(state.superState)
			// displayRect is restored before uri. When the reloaded bitmap arrives, updateLayout
			// finds a non-empty rect and keeps the restored pan and zoom instead of recomputing.
			state.displayRect?.run {
				displayRect.set(this)
			}
			uri = state.uri
			viewWidth = state.viewWidth
			viewHeight = state.viewHeight
			invalidate()
		}
	}

	private fun updateDisplayRect(bitmap: Bitmap) {
		// Rebuilds the placement from saved fractions: the span along the bitmap's longer axis is
		// inverted to give the zoom, and the saved left/top point is shifted to the view origin.
		// Example: a 1000x1500 bitmap with left 0.1, right 0.6 and top 0.2 gives zoom 2, size
		// 2000x3000 and offset (-200, -600).
		initialInfo?.apply {
			var fraction =
				when {
					bitmap.width < bitmap.height -> right - left
					bitmap.width > bitmap.height -> bottom - top
					width < height -> bottom - top
					else -> right - left
				}
			fraction = 1 / fraction
			val realWidth = bitmap.width * fraction
			val realHeight = bitmap.height * fraction
			val scaledLeft = left * realWidth
			val scaledTop = top * realHeight
			val offsetLeft = scaledLeft * -1
			val offsetTop = scaledTop * -1
			displayRect.set(offsetLeft, offsetTop, realWidth + offsetLeft, realHeight + offsetTop)
		}
	}

	private fun updateLayout() {
		bitmap?.let { image ->
			bitmapRect.set(0, 0, image.width, image.height)
			// Only an empty displayRect is laid out again, so an existing pan, zoom or restored
			// placement survives a new bitmap or a size change.
			if (displayRect.isEmpty) {
				var left = 0f
				var right = 0f
				var top = 0f
				var bottom = 0f
				when {
					image.width >= image.height -> {
						when {
							// Non-square bitmaps are scaled to cover the view and centred: a
							// 2000x1000 bitmap in a 1000x800 view scales by max(0.8, 0.5) = 0.8 to
							// 1600x800 at left -300.
							image.width > image.height -> {
								val fraction = maxOf(height.toFloat() / image.height, width.toFloat() / image.width)
								val imageWidth = image.width * fraction
								val imageHeight = image.height * fraction
								left = (width - imageWidth) / 2
								top = (height - imageHeight) / 2
								right = left + imageWidth
								bottom = top + imageHeight
							}
							// A square bitmap is scaled to the view's longer side, which also
							// covers the shorter one, and centred along the shorter one.
							width >= height -> {
								val fraction = width.toFloat() / image.width
								val imageHeight = image.height * fraction
								top = (height - imageHeight) / 2
								right = width.toFloat()
								bottom = top + imageHeight
							}
							else -> {
								val fraction = height.toFloat() / image.height
								val imageWidth = image.width * fraction
								left = (width - imageWidth) / 2
								right = left + imageWidth
								bottom = height.toFloat()
							}
						}
					}
					else -> {
						val fraction = maxOf(width.toFloat() / image.width, height.toFloat() / image.height)
						val imageWidth = image.width * fraction
						val imageHeight = image.height * fraction
						left = (width - imageWidth) / 2
						top = (height - imageHeight) / 2
						right = left + imageWidth
						bottom = top + imageHeight
					}
				}
				displayRect.set(left, top, right, bottom)
				updateDisplayRect(image)
			}
		} ?: run {
			bitmapRect.setEmpty()
			// Without a bitmap, the placement is cleared only when no uri is set, so a pending
			// load keeps its rect.
			uri ?: displayRect.setEmpty()
		}
	}

	override fun onSizeChanged(
		w: Int,
		h: Int,
		oldw: Int,
		oldh: Int,
	) {
		super.onSizeChanged(w, h, oldw, oldh)
		viewWidth = w
		viewHeight = h
		updateLayout()
	}

	interface TooExpandingListener {
		fun imageWidth(): Int?

		fun imageHeight(): Int?

		fun minWidth(): Int?

		fun minHeight(): Int?

		fun onTooExpanding(expanding: Boolean)
	}

	class SavedState : BaseSavedState {
		var displayRect: RectF? = null
		var uri: Uri? = null
		var viewWidth: Int = 0
		var viewHeight: Int = 0

		constructor(source: Parcelable) : super(source)

		constructor(parcel: Parcel) : super(parcel) {
			// Fields are read in the same order that writeToParcel writes them.
			displayRect = ParcelCompat.readParcelable(parcel, RectF::class.java.classLoader, RectF::class.java)
			uri = ParcelCompat.readParcelable(parcel, Uri::class.java.classLoader, Uri::class.java)
			viewWidth = parcel.readInt()
			viewHeight = parcel.readInt()
		}

		override fun writeToParcel(
			out: Parcel,
			flags: Int,
		) {
			super.writeToParcel(out, flags)
			out.writeParcelable(displayRect, flags)
			out.writeParcelable(uri, flags)
			out.writeInt(viewWidth)
			out.writeInt(viewHeight)
		}

		companion object {
			@JvmField
			val CREATOR =
				object : Parcelable.Creator<SavedState> {
					override fun createFromParcel(source: Parcel): SavedState = SavedState(source)

					override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
				}
		}
	}

	data class CroppedInfo(
		val left: Float,
		val top: Float,
		val right: Float,
		val bottom: Float,
	)
}
