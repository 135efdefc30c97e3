/*
 * Plays one video, given as a string argument, in a VideoView with a MediaController attached.
 * newInstance stores the address in the arguments, and onViewCreated parses it into a Uri and sets
 * it on the view. The lifecycle callbacks seek to 1 ms on resume and pause playback on pause, and
 * any playback error finishes the hosting activity.
 */
package com.sylavo.tfam.upload.preview

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.sylavo.tfam.R

class VideoPreviewFragment : Fragment() {

    companion object VideoPreviewFactory {

        private const val ARG_URL = "url"

        fun newInstance(uri: String) = VideoPreviewFragment().apply {
            val args = Bundle()
            args.putString(ARG_URL, uri)
            arguments = args
        }
    }

    private val url by lazy {
        arguments?.getString(ARG_URL, null)
    }

    private lateinit var videoView: VideoView

    // Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_video_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        videoView = view.findViewById(R.id.videoView)

        val mediaController = MediaController(requireContext())
        mediaController.setAnchorView(videoView)
        videoView.setMediaController(mediaController)
        videoView.setVideoURI(Uri.parse(url))

        videoView.setOnErrorListener { mediaPlayer: MediaPlayer, what: Int, extra: Int ->
            onVideoError(mediaPlayer, what, extra)
        }
    }

    override fun onResume() {
        super.onResume()
        // No start call is made here, so playback begins only through the media controller.
        videoView.seekTo(1)
    }

    override fun onPause() {
        videoView.pause()
        super.onPause()
    }

    // Errors

    private fun onVideoError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        requireActivity().finish()
        // Returning true tells the MediaPlayer error listener contract that the error was handled.
        return true
    }
}
