/*
 * Renders frames into a video encoder's input surface and saves the result to a file.
 * startRecording creates and starts a SurfaceEncoder sized to the view and starts the render
 * thread, and each rendered frame is drained into the encoder unless paused. When the render
 * thread stops, the encoder is stopped and released and the file is either deleted or handed to
 * the media scanner. onRecordingSaved is then posted to the main thread.
 */
package com.sylavo.tfam.collage.camera.bestof2017;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;

import java.io.File;

public class RecordableInputSurfaceView extends RenderSurfaceView {

    interface RecordingCallback {
        void onRecordingStarted();
        void onRecordingSaved(String mediaScannerPath, Uri mediaPath);
    }

    private SurfaceEncoder recorder;
    private File outputFile;
    private boolean paused;
    private boolean cancelled;

    private RecordingCallback recordingCallback;

    public RecordableInputSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Posts to the main looper so the callback runs on the main thread, whichever thread stopped
     * rendering or finished the scan.
     */
    private void notifyRecordingFinished(final String path, final Uri uri) {
        if(recordingCallback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    recordingCallback.onRecordingSaved(path, uri);
                }
            });

        }
    }

    @Override
    public void setExternalTexture(com.daasuu.library.c_2 externalTexture) {
        bindExternalTexture(externalTexture);
    }

    @Override
    public void onPauseRequested() {
        // A pause request sets paused and stops the render thread, so no more frames are drained
        // or fed.
        pauseRecording();
    }

    @Override
    public void onFrameRendered() {
        if(paused) {
            return;
        }
        recorder.drainEncoder(); // drain the recorder
    }

    @Override
    public void onRenderThreadStopped() {
        if(recorder != null) { // at this point, we're done rendering so end the encoding
            recorder.stop();
            recorder.release();
        }
        // A cancelled recording is deleted and reported with its path but a null Uri.
        if(cancelled) {
            if(outputFile.exists()) {
                outputFile.delete();
            }
            notifyRecordingFinished(outputFile.getAbsolutePath(), null);
        } else {
            // Otherwise the file is scanned as video so it enters the media store, and the scanned
            // path and Uri are reported.
            MediaScannerConnection.scanFile(getContext().getApplicationContext(), new String[] {outputFile.getAbsolutePath()}, new String[] {"video/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    notifyRecordingFinished(path, uri);
                }
            });
        }
        super.onRenderThreadStopped();
    }

    @Override
    public Surface getInputSurface() {
        // No input surface while paused, or before startRecording has created the encoder.
        return paused ? null : recorder != null ? recorder.getInputSurface() : null;
    }

    void startRecording(File outputFile) {
        this.paused = false;

        this.outputFile = outputFile;

        // The encoder size follows the view's current width and height, so this needs a laid-out
        // view.
        recorder = new SurfaceEncoder(getWidth(), getHeight(), 4000000, getFps(), 5);
        recorder.start(outputFile); // turn on the encoder

        super.startRenderThread();
    }

    void pauseRecording() {
        this.paused = true;
        super.stopRenderThread();
    }

    /**
     * The end of a recording is reported through onRecordingSaved, so the render-stopped hook is
     * left empty.
     */
    void setCallback(final RecordingCallback callback) {
        this.recordingCallback = callback;
        setCallbacks(new RenderSurfaceView.RenderCallbacks() {
            @Override
            public void onRenderStarted() {
                callback.onRecordingStarted();
            }
            @Override
            public void onRenderStopped() {

            }
        });
    }
}
