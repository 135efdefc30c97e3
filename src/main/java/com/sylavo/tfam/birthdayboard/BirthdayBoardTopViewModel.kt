/*
 * Builds a birthday board picture and drives the cart calls behind it. For an image, a coroutine
 * fetches the board data from BirthdayBoardApi, loads a template bitmap through Glide, paints the
 * saved cropped photo and then the preference text fields onto it, and either posts it as a
 * preview or saves it as a JPEG through MediaStoreSaver. Preview and print share drawCroppedPhoto
 * and drawTextLayers; they differ in the image URL, the Glide target size and the BoardLayout. The
 * cart calls share sessionHash: createCart stores it and postCart sends it, so createCart should
 * finish first.
 */
package com.sylavo.tfam.birthdayboard

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R
import app.extensions.textHeight
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.network.Logger
import app.media.MediaStoreSaver
import com.sylavo.tfam.kindred.PhotoRequests
import app.remote.BirthdayBoardApi
import app.remote.CartRepository
import app.source.BirthdayBoardPreferences

class BirthdayBoardTopViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * State values posted to imageLoadState, cartState and postState; createCart posts only the
     * two outcomes and never Loading.
     */
    enum class LoadState {
        Loading,
        LoadSucceeded,
        LoadFailed
    }

    private val resourceRepository = BirthdayBoardApi.getInstance()
    private val cartRepository = CartRepository.getInstance()
    private val imageSaver = MediaStoreSaver(application)

    /**
     * Every LiveData here is set with postValue, because all writers run on IO or Default
     * coroutines, not the main thread.
     */
    val savedImageUri = MutableLiveData<Uri>()
    val previewBitmap = MutableLiveData<Bitmap>()
    val imageLoadState = MutableLiveData<LoadState>()
    val errorMessage = MutableLiveData<String>()
    val cartState = MutableLiveData<LoadState>()
    val postState = MutableLiveData<LoadState>()
    /**
     * Written by createCart and postCart on success and read by postCart; it stays null until one
     * of them succeeds.
     */
    var sessionHash: String? = null

    companion object {
        private val pinkColor = Color.parseColor("#EF90B8")
        private val blueColor = Color.parseColor("#669ED7")
    }

    /**
     * Treats the receiver as an sp size and returns pixels; both branches multiply by the pixels
     * per single sp, so with a factor of 2.625 a size of 20f gives 52.5f.
     */
    private fun Float.toPixels(): Float {
        val metrics = getApplication<Application>().resources.displayMetrics
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            this * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1.0f, metrics)
        } else {
            this * metrics.scaledDensity
        }
    }

    /**
     * The date is formatted in US medium style whatever the device locale, but the zone is the
     * device's, so the same millis can show a different day in another zone.
     */
    private fun formatDate(timeMillis: Long): String {
        val formatter = DateTimeFormatter
            .ofLocalizedDate(FormatStyle.MEDIUM)
            .withLocale(Locale.US)

        val dateTime = ZonedDateTime
            .ofInstant(Instant.ofEpochMilli(timeMillis), ZoneId.systemDefault())

        return dateTime.format(formatter)
    }

    /**
     * Draws onto the passed bitmap in place and returns silently when the path preference is
     * unset, the file is gone or decoding fails, so the board still renders without a photo.
     * Canvas needs a mutable bitmap; if it throws, the caller's catch handles it.
     */
    private fun drawCroppedPhoto(bitmap: Bitmap, layout: BoardLayout) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(getApplication<Application>())
        val croppedImageFilePath =
            prefs.getString("pref_key_birthday_board_saved_cropped_photo_file_path", null)
        if (croppedImageFilePath == null) {
            return
        }

        val croppedImageFile = File(croppedImageFilePath)
        if (!croppedImageFile.exists()) {
            Logger.i("Failed to draw image because ache cleared")
            return
        }

        // Stretches the photo to photoRect's size with no filtering, truncating the float sizes,
        // so a 300.9 by 200.5 rect gives a 300 by 200 bitmap placed at the rect's top-left.
        val croppedBitmap = BitmapFactory.decodeFile(croppedImageFilePath)
            ?.let {
                Bitmap.createScaledBitmap(
                    it,
                    layout.photoRect.width().toInt(),
                    layout.photoRect.height().toInt(),
                    false
                )
            } ?: return
        val boardGraphics = Canvas(bitmap)
        boardGraphics.drawBitmap(croppedBitmap, layout.photoRect.left, layout.photoRect.top, null)
    }

    /**
     * Checks only these lowercase letters, so an uppercase name such as "JOY" counts as having no
     * descender.
     */
    private fun hasDescender(text: String): Boolean {
        val descenderCharacters = listOf('q', 'p', 'j', 'y', 'g')
        return descenderCharacters.any { text.contains(it) }
    }

    /**
     * Reloads the preferences on every call and draws each field only when it is non-null, each
     * with its own Paint. Layout members are paired by the code, not by their names; for example,
     * the weight is centred with dateTextSize as its width.
     */
    private fun drawTextLayers(bitmap: Bitmap, layout: BoardLayout) {
        val boardGraphics = Canvas(bitmap)

        val prefs = BirthdayBoardPreferences(getApplication<Application>())
        prefs.loadFromPreferences()

        prefs.infoName?.let {
            var text = it
            val textPaint = Paint()
            textPaint.isAntiAlias = true
            textPaint.color = pinkColor
            textPaint.textSize = layout.largeTextSize.toPixels()
            textPaint.typeface = Typeface.DEFAULT_BOLD

            // Names longer than 12 characters keep their first 12 and gain an ellipsis, so a
            // 15-character name is drawn as 13 characters.
            val maxNameLength = 12
            if (maxNameLength < text.length) {
                text = text.substring(0, maxNameLength) + "…"
            }

            val boxWidth = layout.widthHint
            val boxHeight = layout.iconSize
            var currentFontSize = layout.largeTextSize
            // Shrinks the font 1 sp per step from largeTextSize until the text is strictly
            // narrower than widthHint and lower than iconSize; an exact fit still shrinks once
            // because the test uses <=.
            while ((boxWidth <= textPaint.measureText(text)) || (boxHeight <= textPaint.textHeight(text))) {
                currentFontSize -= 1.0f
                textPaint.textSize = currentFontSize.toPixels()
            }
            // Centres the text across a box that starts at textPosition.x and is boxWidth wide.
            // Vertically, textPosition.y acts as the box's bottom, and the baseline sits half a
            // text height below the box's middle.
            val x =
                layout.textPosition.x + (boxWidth / 2f) - (textPaint.measureText(text) / 2f)
            val y =
                layout.textPosition.y - (boxHeight / 2f) + (textPaint.textHeight(text) / 2f)
            // Only text containing a listed descender letter has its baseline lifted by
            // strokeWidth; other text stays at y.
            val strokeWidth = if (hasDescender(text)) {
                layout.strokeWidth
            } else {
                0.0f
            }
            boardGraphics.drawText(
                text,
                x,
                y - strokeWidth,
                textPaint
            )
        }

        // Values of zero or less count as no birthday and draw nothing.
        prefs.infoBirthday
            ?.toLong()
            ?.takeIf { 0 < it }
            ?.let { birthday ->
                val text = formatDate(birthday)
                val textPaint = Paint()
                textPaint.isAntiAlias = true
                textPaint.color = Color.WHITE
                textPaint.textSize = layout.footerSize.toPixels()
                textPaint.typeface = Typeface.DEFAULT_BOLD
                // Centred horizontally on namePosition.x plus half of titleTextSize; the baseline
                // is namePosition.y with no fitting, so a long date can overrun.
                val x = layout.namePosition.x + (layout.titleTextSize / 2f) - (textPaint.measureText(text) / 2f)
                val y = layout.namePosition.y
                boardGraphics.drawText(text, x, y, textPaint)
            }

        prefs.weight?.let {
            val textPaint = Paint()
            textPaint.isAntiAlias = true
            textPaint.color = pinkColor
            textPaint.textSize = layout.mediumTextSize.toPixels()
            textPaint.typeface = Typeface.DEFAULT_BOLD
            // The weight value is centred on titlePosition.x plus half of dateTextSize, at
            // titlePosition.y, and is not shrunk to fit.
            val x = layout.titlePosition.x + (layout.dateTextSize / 2f) -
                    (textPaint.measureText(it) / 2f)
            val y = layout.titlePosition.y
            boardGraphics.drawText(it, x, y, textPaint)
        }

        prefs.weightUnit?.let {
            val textPaint = Paint()
            textPaint.isAntiAlias = true
            textPaint.color = blueColor
            textPaint.textSize = layout.smallTextSize.toPixels()
            textPaint.typeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC)
            // The weight unit uses the same centring rule, anchored at footerPosition, in blue
            // bold-italic small text.
            val x = layout.footerPosition.x + (layout.dateTextSize / 2f) -
                    (textPaint.measureText(it) / 2f)
            val y = layout.footerPosition.y
            boardGraphics.drawText(it, x, y, textPaint)
        }

        prefs.height?.let {
            val textPaint = Paint()
            textPaint.isAntiAlias = true
            textPaint.color = blueColor
            textPaint.textSize = layout.mediumTextSize.toPixels()
            textPaint.typeface = Typeface.DEFAULT_BOLD
            // The height value is centred like the weight but at subtitlePosition, in blue.
            val x = layout.subtitlePosition.x + (layout.dateTextSize / 2f) -
                    (textPaint.measureText(it) / 2f)
            val y = layout.subtitlePosition.y
            boardGraphics.drawText(it, x, y, textPaint)
        }

        prefs.heightUnit?.let {
            val textPaint = Paint()
            textPaint.isAntiAlias = true
            textPaint.color = pinkColor
            textPaint.textSize = layout.smallTextSize.toPixels()
            textPaint.typeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC)

            // The height unit is fitted into a leftMargin by topMargin box anchored at
            // coverPosition, using the same shrink loop and vertical centring as the name but
            // without the descender lift.
            val boxWidth = layout.leftMargin
            val boxHeight = layout.topMargin
            var currentFontSize = layout.smallTextSize
            while ((boxWidth <= textPaint.measureText(it)) || (boxHeight <= textPaint.textHeight(it))) {
                currentFontSize -= 1.0f
                textPaint.textSize = currentFontSize.toPixels()
            }
            val x = layout.coverPosition.x + (boxWidth / 2f) - (textPaint.measureText(it) / 2f)
            val y = layout.coverPosition.y - (boxHeight / 2f) + (textPaint.textHeight(it) / 2f)
            boardGraphics.drawText(it, x, y, textPaint)
        }

        prefs.teethCount?.let {
            val textPaint = Paint()
            textPaint.isAntiAlias = true
            textPaint.color = pinkColor
            textPaint.textSize = layout.captionSize.toPixels()
            textPaint.typeface = Typeface.DEFAULT_BOLD
            // The teeth count is centred on datePosition.x plus half of paddingSize, in
            // caption-size pink text.
            val x = layout.datePosition.x + (layout.paddingSize / 2f) -
                    (textPaint.measureText(it) / 2f)
            val y = layout.datePosition.y
            boardGraphics.drawText(it, x, y, textPaint)
        }
    }

    /**
     * Shared failure path: posts the localized not-found message, then LoadFailed, so observers of
     * either LiveData see the error.
     */
    private fun showLoadError() {
        val application = getApplication<Application>()
        errorMessage.postValue(application.getString(R.string.msg_contents_not_found))
        imageLoadState.postValue(LoadState.LoadFailed)
    }

    /**
     * Renders the full-size board for printing and saves it to the media store; success is
     * reported only after the save returns a URI.
     */
    fun savePrintImage() {
        viewModelScope.launch(Dispatchers.IO) {
            imageLoadState.postValue(LoadState.Loading)
            val application = getApplication<Application>()
            val data = resourceRepository.loadBirthdayBoard(application)
            if (data == null) {
                showLoadError()
                return@launch
            }

            try {
                // submit() with no size asks for the image's own size, and get() blocks, which the
                // IO dispatcher allows. Skipping the memory cache gives this call a freshly
                // decoded bitmap to draw on, while DATA keeps the downloaded source on disk.
                val bitmap = Glide.with(application)
                    .asBitmap()
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                            .skipMemoryCache(true)
                    )
                    .load(PhotoRequests.createRequest(application, data.product.url))
                    .submit()
                    .get()
                // The fixed layout matches the full-size template; the preview path uses a layout
                // scaled to the requested size instead.
                val layout = BoardLayout.FixedBoardLayout()
                drawCroppedPhoto(bitmap, layout)
                drawTextLayers(bitmap, layout)

                // The millisecond timestamp gives each save its own file name.
                val fileName = "birthday_board_${System.currentTimeMillis()}.jpg"
                val uri = imageSaver.saveBitmap(bitmap, fileName, Bitmap.CompressFormat.JPEG)
                if (uri != null) {
                    savedImageUri.postValue(uri)
                    imageLoadState.postValue(LoadState.LoadSucceeded)
                } else {
                    showLoadError()
                }
            } catch (t: Throwable) {
                Logger.d(t)
                showLoadError()
            }
        }
    }

    /**
     * On success it posts LoadSucceeded and then sets sessionHash, which postCart sends later.
     */
    fun createCart(): Job  = viewModelScope.launch(Dispatchers.Default) {
        val data = cartRepository.createCart(getApplication<Application>())
        if (data != null) {
            cartState.postValue(LoadState.LoadSucceeded)
            sessionHash = data.sessionHash
        } else {
            cartState.postValue(LoadState.LoadFailed)
            Logger.v("Failed to createCart(). Because of Unknown", null)
        }
    }

    /**
     * Same pipeline as savePrintImage, but it asks Glide for width by height, scales the layout to
     * match and posts the bitmap rather than saving it.
     */
    fun loadPreviewImage(width: Int, height: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            imageLoadState.postValue(LoadState.Loading)
            val application = getApplication<Application>()
            val data = resourceRepository.loadBirthdayBoard(application)
            if (data == null) {
                showLoadError()
                return@launch
            }

            try {
                val bitmap = Glide.with(application)
                    .asBitmap()
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                            .skipMemoryCache(true)
                    )
                    .load(PhotoRequests.createRequest(application, data.preview.url))
                    .submit(width, height)
                    .get()

                val layout = BoardLayout.ScaledBoardLayout(width, height)
                drawCroppedPhoto(bitmap, layout)
                drawTextLayers(bitmap, layout)
                previewBitmap.postValue(bitmap)
                imageLoadState.postValue(LoadState.LoadSucceeded)
            } catch (t: Throwable) {
                Logger.d(t)
                showLoadError()
            }
        }
    }

    /**
     * Sends sessionHash, or an empty string if no cart has been created; on success the returned
     * hash replaces the stored one.
     */
    fun postCart(): Job = viewModelScope.launch(Dispatchers.Default) {
        postState.postValue(LoadState.Loading)

        val data = cartRepository.postCartFromBirthdayBoard(
            getApplication<Application>(),
            sessionHash ?: ""
        )
        if (data != null) {
            postState.postValue(LoadState.LoadSucceeded)
            sessionHash = data.sessionHash
        } else {
            postState.postValue(LoadState.LoadFailed)
            Logger.v("Failed to postCart(). Because of Unknown", null)
        }
    }
}
