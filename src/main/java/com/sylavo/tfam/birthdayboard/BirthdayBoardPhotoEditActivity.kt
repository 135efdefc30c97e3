/*
 * Lets the user pick a photo from a list fragment in a bottom sheet and crop it. On confirm, the
 * view model produces a cropped file, and the result is returned through the launching intent or
 * stored in default SharedPreferences. On first creation the starting photo comes from intent
 * extras, falling back to the stored preferences. After recreation it comes from the saved
 * instance state. The photo id and URI are changed only by that startup logic and by
 * onPhotoSelected, and they must both be set before confirm can start the crop.
 */
package com.sylavo.tfam.birthdayboard

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sylavo.tfam.R
import app.ui.binding.CropLayoutBinding
import app.calendar.ui.LoadingDialog
import app.source.BirthdayBoardPhotoEditViewModel

class BirthdayBoardPhotoEditActivity :
    AppCompatActivity(),
    BirthdayBoardSelectPhotosFragment.OnPhotoSelectedListener {
    /**
     * Created lazily; it is shown when cropping starts and dismissed by the croppedFile observer
     * or in onDestroy.
     */
    private val progressDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    private val selectPhotosFragment by lazy {
        BirthdayBoardSelectPhotosFragment.newInstance()
    }
    /**
     * Lazy so that binding is read only after onCreate has inflated it; touching this earlier
     * would throw because binding is lateinit.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout> by lazy {
        BottomSheetBehavior.from(binding.bottomLayout)
    }
    private val viewModel: BirthdayBoardPhotoEditViewModel by lazy {
        ViewModelProvider(this)[BirthdayBoardPhotoEditViewModel::class.java]
    }

    private lateinit var binding: CropLayoutBinding
    private var isDragging = false
    /**
     * -1 means no photo is chosen; the confirm action refuses to crop while it stays -1.
     */
    private var photoId = -1
    private var photoUri: Uri? = null

    /**
     * Back closes the screen only when the sheet is collapsed. Otherwise it goes to
     * toggleBottomSheet, which acts only on the expanded state, so back does nothing while the
     * sheet is dragging or settling.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isSheetCollapsed) {
                finish()
            } else {
                toggleBottomSheet()
            }
        }
    }

    private val isSheetCollapsed: Boolean
        get() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED

    private val savedPhotoId: Int
        get() = preferences.getInt(Keys.KEY_SAVED_PHOTO_ID, -1)

    /**
     * If parsing throws, the getter returns null instead of failing.
     */
    private val savedPhotoUri: Uri?
        get() =
            try {
                Uri.parse(preferences.getString(Keys.KEY_SAVED_PHOTO_URI, null))
            } catch (t: Throwable) {
                null
            }

    /**
     * Yields -1 when the extra is absent, for example when the activity was started from
     * createIntent.
     */
    private val tempPhotoId: Int
        get() = intent.getIntExtra(Keys.EXTRA_TEMP_PHOTO_ID, -1)

    private val tempPhotoUri: Uri?
        get() {
            val uri = intent.getStringExtra(Keys.EXTRA_TEMP_PHOTO_URI)
            return if (uri == null) null else Uri.parse(uri)
        }

    /**
     * Looked up on every access rather than cached.
     */
    private val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CropLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.cutOutView.setBgColor(getColor(R.color.cut_out_view_bg))

        // A non-null file means the crop succeeded. A null file ends in a generic error dialog and
        // keeps the screen open.
        viewModel.croppedFile.observe(this) { file ->
            file?.let {
                // When launched from info edit, the result travels back only through the returned
                // intent's extras and preferences are left alone. Otherwise the id, URI and path
                // are stored, and later launches fall back to them.
                if (intent.getBooleanExtra(Keys.EXTRA_FROM_INFO_EDIT, false)) {
                    intent
                        .putExtra(Keys.EXTRA_TEMP_PHOTO_ID, photoId)
                        .putExtra(Keys.EXTRA_TEMP_PHOTO_URI, photoUri.toString())
                        .putExtra(Keys.EXTRA_CROPPED_PHOTO_FILE_PATH, file.absolutePath)
                } else {
                    savePhotoId(photoId)
                    savePhotoUri(photoUri)
                    saveCroppedPhotoPath(file.absolutePath)
                }
                setResult(RESULT_OK, intent)
                progressDialog.dismiss()
                finish()
            } ?: run {
                progressDialog.dismiss()
                AlertDialog.Builder(this@BirthdayBoardPhotoEditActivity).setTitle(R.string.error_message_unknown)
                    .setPositiveButton(android.R.string.ok, null).show()
            }
        }

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, selectPhotosFragment)
                .commit()

            // Intent values win over stored ones. For example, extra id 5 and stored id 3 give 5;
            // with no extra (-1) the stored 3 is used.
            photoId = if (tempPhotoId != -1) tempPhotoId else savedPhotoId
            photoUri = tempPhotoUri ?: savedPhotoUri

            photoUri?.let { binding.cropView.load(it, null) }
        } else {
            // onSaveInstanceState always writes the id, so this read finds it.
            photoId = savedInstanceState.getInt(Keys.OUT_STATE_PHOTO_ID)
            // API 33 and later use the typed getParcelable; older versions use the untyped call
            // with a safe cast that turns a non-Uri into null.
            photoUri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getParcelable(Keys.OUT_STATE_PHOTO_URI, Uri::class.java)
                } else {
                    savedInstanceState.getParcelable<Parcelable>(Keys.OUT_STATE_PHOTO_URI) as? Uri
                }

            photoUri?.let { binding.cropView.load(it, null) }
        }

        setupListeners()

        onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    /**
     * Dismissed before super so the dialog window is not left attached to a destroyed activity.
     */
    override fun onDestroy() {
        progressDialog.dismiss()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_common_confirm, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation leaves with RESULT_CANCELED and stores nothing.
                setResult(RESULT_CANCELED)
                finish()
                return true
            }
            // Each of the three checks shows the error dialog and consumes the event. Only when
            // all pass does cropping start, and its outcome arrives later through the croppedFile
            // observer, not here.
            R.id.actionConfirm -> {
                val uri = photoUri
                if (uri == null) {
                    showErrorDialog()
                    return true
                }

                if (photoId == -1) {
                    showErrorDialog()
                    return true
                }

                val croppedInfoResult = binding.cropView.croppedInfo
                if (croppedInfoResult == null) {
                    showErrorDialog()
                    return true
                }

                progressDialog.show()
                viewModel.cutBitmapRound(uri, croppedInfoResult)
            }
        }
        // The confirm branch falls through to here, so its return value is whatever the superclass
        // returns.
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(Keys.OUT_STATE_PHOTO_ID, photoId)
        // The URI is written only when set, so after a restore a missing key reads back as null.
        photoUri?.let { outState.putParcelable(Keys.OUT_STATE_PHOTO_URI, it) }
        super.onSaveInstanceState(outState)
    }

    /**
     * The previous image is cleared before the new one loads, and an open sheet is closed so the
     * crop view is visible again.
     */
    override fun onPhotoSelected(uri: Uri, postTime: String?, id: Int) {
        timber.log.Timber.d(uri.toString())
        photoId = id
        photoUri = uri
        binding.cropView.clear()
        binding.cropView.load(uri, null)

        if (!isSheetCollapsed) {
            toggleBottomSheet()
        }
    }

    private fun saveCroppedPhotoPath(filePath: String?) {
        preferences
            .edit()
            .putString(Keys.KEY_SAVED_CROPPED_PHOTO_FILE_PATH, filePath)
            .apply()
    }

    private fun savePhotoId(photoId: Int?) {
        photoId?.let {
            preferences
                .edit()
                .putInt(Keys.KEY_SAVED_PHOTO_ID, it)
                .apply()
        }
    }

    private fun savePhotoUri(photoUri: Uri?) {
        photoUri?.let {
            preferences
                .edit()
                .putString(Keys.KEY_SAVED_PHOTO_URI, it.toString())
                .apply()
        }
    }

    /**
     * Only collapsed and expanded are switched. Dragging, settling and any other state leave the
     * sheet as it is.
     */
    private fun toggleBottomSheet() {
        when (bottomSheetBehavior.state) {
            BottomSheetBehavior.STATE_COLLAPSED ->
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)

            BottomSheetBehavior.STATE_EXPANDED ->
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
    }

    private fun showErrorDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.birthday_board_photo_edit_error_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun setupListeners() {
        bottomSheetBehavior.addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                // The overlay fades with the sheet: transparent when collapsed (offset 0) and
                // opaque when expanded (offset 1).
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    binding.overlay.alpha = slideOffset
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    timber.log.Timber.d("onStateChanged newState(%s)", newState)
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        binding.coordinator.requestLayout()
                    }
                }
            },
        )

        // Returning false leaves the event unconsumed, so the click listener below still receives
        // taps.
        binding.toolbarFrame.setOnTouchListener { _, motionEvent ->
            isDragging = motionEvent.action == MotionEvent.ACTION_MOVE
            false
        }

        binding.toolbarFrame.setOnClickListener {
            toggleBottomSheet()
        }

        // Once laid out, the collapsed sheet takes the space below the crop view.
        binding.cropView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                // The listener removes itself first so the peek height is computed only once, from
                // the first layout. For example, parent height 2000 with cropView y 200 and height
                // 1200 gives a peek of 600. If the parent is not a View, the peek height stays
                // unchanged.
                override fun onGlobalLayout() {
                    binding.cropView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val coordinatorView = binding.cropView.parent
                    if (coordinatorView is View) {
                        bottomSheetBehavior.setPeekHeight(
                            (
                                coordinatorView.height
                                    -
                                    (binding.cropView.y + binding.cropView.height).toInt()
                            ),
                        )
                    }
                }
            },
        )
    }

    /**
     * EXTRA_ keys are intent extras in both directions, KEY_ keys are preference entries, and
     * OUT_STATE_ keys are saved-instance-state entries.
     */
    private object Keys {
        const val EXTRA_TEMP_PHOTO_ID = "extra_temp_photo_id"
        const val EXTRA_TEMP_PHOTO_URI = "extra_temp_photo_uri"
        const val EXTRA_FROM_INFO_EDIT = "extra_from_info_edit"
        const val EXTRA_CROPPED_PHOTO_FILE_PATH = "extra_cropped_photo_file_path"

        const val KEY_SAVED_PHOTO_ID = "pref_key_birthday_board_saved_photo_id"
        const val KEY_SAVED_PHOTO_URI = "pref_key_birthday_board_saved_photo_uri"
        const val KEY_SAVED_CROPPED_PHOTO_FILE_PATH =
            "pref_key_birthday_board_saved_cropped_photo_file_path"

        const val OUT_STATE_PHOTO_ID = "out_state_photo_id"
        const val OUT_STATE_PHOTO_URI = "out_state_photo_uri"
    }

    companion object {
        /**
         * Carries no extras, so the screen starts from the photo stored in preferences, if any.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, BirthdayBoardPhotoEditActivity::class.java)

        /**
         * The id and URI given here take precedence over stored preferences. fromInfoEdit selects
         * whether the result is returned in the intent instead of being stored.
         */
        fun createIntentWithExtras(
            context: Context,
            photoId: Int?,
            photoUri: String?,
            fromInfoEdit: Boolean,
        ): Intent = Intent(context, BirthdayBoardPhotoEditActivity::class.java)
            .putExtra(Keys.EXTRA_TEMP_PHOTO_ID, photoId)
            .putExtra(Keys.EXTRA_TEMP_PHOTO_URI, photoUri)
            .putExtra(Keys.EXTRA_FROM_INFO_EDIT, fromInfoEdit)
    }
}
