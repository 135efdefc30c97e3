/*
 * Plays one video full screen in a looping Media3 ExoPlayer after fetching a signed URL for it.
 * onCreate reads an object name and a mode from the intent. Each onStart asks the API chosen by
 * the mode for a signed URL, and the RxJava result builds a new player in startPlayback. onStop
 * releases the player after saving its item index, position and play-when-ready flag, and the next
 * startPlayback seeks back to them. Any fetch or playback error shows a snackbar that closes the
 * activity.
 */
package com.sylavo.tfam.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import app.extensions.setInsetPadding
import app.network.ApiClientProvider
import app.network.ApiServiceProvider
import app.network.Logger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.observers.DisposableObserver
import app.ui.binding.PlayerProgressBinding
import com.google.android.material.snackbar.Snackbar
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.VideoSignatureUrl
import io.reactivex.rxjava3.core.Observable
import kotlin.math.max

class VideoPlayActivity : AppCompatActivity() {

    private lateinit var binding: PlayerProgressBinding

    private lateinit var disposables: CompositeDisposable

    private var objectName: String? = null

    /**
     * 0 is the default when the extra is missing, and onCreate rejects it.
     */
    private var mode = 0

    private var player: ExoPlayer? = null

    /**
     * Carried across stop and start: releasePlayer copies the player's flag here, and
     * startPlayback applies it to the next player.
     */
    private var playWhenReady = false

    private var resumeWindow = 0

    private var resumePosition = 0L

    /**
     * mode must be 1 or 2; any other value makes the activity finish, either in onCreate or in
     * fetchVideoSignatureUrl.
     */
    companion object IntentFactory {
        /**
         * Creates an intent to start a video player Activity.
         */
        @Suppress("unused")
        @JvmStatic fun createIntent(context: Context, objectName: String, mode: Int): Intent =
            Intent(context, VideoPlayActivity::class.java)
                .putExtra("object_name", objectName)
                .putExtra("mode", mode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerProgressBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)
        view.setInsetPadding()

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setHomeAsUpIndicator(R.drawable.bg_button_close)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        disposables = CompositeDisposable()
        objectName = intent.getStringExtra("object_name")
        mode = intent.getIntExtra("mode", 0)
        // finish() does not return, so the rest of onCreate still runs before the activity closes.
        if (TextUtils.isEmpty(objectName) || mode == 0) {
            Logger.error("Unexpected object name or mode", null)
            finish()
        }

        // The first start plays at once with no resume point; later values come from
        // releasePlayer.
        playWhenReady = true
        resetPlaybackState()
        binding.player.requestFocus()
        // The toolbar is shown and hidden together with the player controls.
        binding.player.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener {
            setControlsVisibility(it)
        })
    }

    override fun onDestroy() {
        releasePlayer()
        // dispose here is final, whereas onStop uses clear so the same CompositeDisposable can
        // take new subscriptions on the next onStart.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onStart() {
        super.onStart()
        // A fresh signed URL is requested on every start because onStop discards the player.
        fetchVideoSignatureUrl()
    }

    public override fun onStop() {
        super.onStop()
        releasePlayer()
        disposables.clear()
    }

    private fun resetPlaybackState() {
        resumeWindow = C.INDEX_UNSET
        resumePosition = C.TIME_UNSET
    }

    private fun fetchVideoSignatureUrl() {
        val videoSignatureUrlObservable: Observable<VideoSignatureUrl>
        // The mode selects which API provides the signed URL
        videoSignatureUrlObservable = when (mode) {
            // toObservable gives the mode 1 result the same Observable type as mode 2.
            1 -> ApiClientProvider.getApiService(this).getVideoSignatureUrl(objectName).toObservable()

            2 -> ApiServiceProvider.getKindredApiService(this).getVideoSignatureUrl(objectName)

            else -> {
                Logger.error("Unexpected mode", null)
                finish()
                return
            }
        }
        disposables.add(videoSignatureUrlObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<VideoSignatureUrl>() {
                override fun onNext(result: VideoSignatureUrl) {
                    // Each emitted URL builds a new player.
                    val uri = Uri.parse(result.signedUrl)
                    startPlayback(uri)
                }

                override fun onComplete() {}

                override fun onError(e: Throwable) = showErrorSnackbar(e)
            })
        )
    }

    private fun setControlsVisibility(visibility: Int) {
        binding.toolbar.visibility = visibility
    }

    private fun startPlayback(uri: Uri) {
        val mediaItem = MediaItem.fromUri(uri)
        player = ExoPlayer.Builder(this).build()
        player?.addListener(object : Player.Listener {

            override fun onPlaybackStateChanged(@Player.State playbackState: Int) {
                // Hides the progress indicator made visible at the end of startPlayback once the
                // player reaches STATE_READY.
                if (playbackState == Player.STATE_READY) {
                    binding.progress.visibility = View.GONE
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                showErrorSnackbar(error)
            }
        })

        player?.playWhenReady = playWhenReady

        // For example, stopping at 12500 ms on item 0 saves resumeWindow 0 and resumePosition
        // 12500. The new player seeks there, and setMediaSource keeps that position.
        val haveStartPosition = resumeWindow != C.INDEX_UNSET
        if (haveStartPosition) {
            player?.seekTo(resumeWindow, resumePosition)
        }
        binding.player.player = player
        if (playWhenReady) {
            binding.player.showController()
        }

        // Media
        val dataSourceFactory = DefaultDataSource.Factory(this)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        // The second argument resets to the default position only when no saved index exists.
        player?.setMediaSource(mediaSource, !haveStartPosition)
        // REPEAT_MODE_ONE loops the single video indefinitely.
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        player?.prepare()
        binding.progress.visibility = View.VISIBLE
    }

    private fun releasePlayer() {
        // Read before release so that the playing or paused choice carries over; with no player it
        // becomes false.
        playWhenReady = player?.playWhenReady ?: false
        savePlaybackState()
        player?.release()
        player = null
    }

    private fun savePlaybackState() {
        // With no player the index falls back to 0 rather than INDEX_UNSET, so the next start
        // still calls seekTo, where TIME_UNSET selects the item's default position.
        resumeWindow = player?.currentMediaItemIndex ?: 0
        // Non-seekable media saves TIME_UNSET, and max clamps a negative position to 0.
        resumePosition = when (player?.isCurrentMediaItemSeekable() == true) {
            true -> max(0.0, player?.currentPosition?.toDouble() ?: 0.0).toLong()
            else -> C.TIME_UNSET
        }
    }

    private fun showErrorSnackbar(e: Throwable) {
        Logger.error("Video player error", e)
        // Both pressing OK and any dismissal, including the timeout, finish the activity.
        Snackbar.make(binding.player, R.string.load_error_cover_art, Snackbar.LENGTH_LONG)
            .setAction(android.R.string.ok) { finish() }
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                    super.onDismissed(transientBottomBar, event)
                    finish()
                }
            })
            .show()
    }

}
