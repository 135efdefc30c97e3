/*
 * Renders into a translucent surface placed above the window and ties the render thread's life to
 * that surface. Three volatile flags coordinate the surface callbacks with the render-thread
 * methods. surfaceDestroyed blocks starts and hides the input surface, pendingStart defers a start
 * until surfaceCreated, and resumeRequested makes onRenderThreadStopped start rendering again
 * after a pause.
 */
package com.sylavo.tfam.collage.camera.bestof2017;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PreviewSurfaceView extends RenderSurfaceView {

    interface PreviewCallback {
        void onPreviewStopped();
        void onPreviewStarted();
    }

    private volatile boolean surfaceDestroyed;
    private volatile boolean resumeRequested;
    private volatile boolean pendingStart;

    private CountDownLatch surfaceLatch;

    public PreviewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        SurfaceHolder holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceDestroyed = false;
                if(pendingStart) {
                    startRenderThread(); // resume the thread
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceDestroyed = true;
                stopRenderThread(); // stops the render thread
                // wait up to 500 ms for the render thread to finish before the surface goes away
                surfaceLatch = new CountDownLatch(1);
                try {
                    surfaceLatch.await(500, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        // A translucent format with setZOrderOnTop puts the surface above the window, with
        // see-through pixels where nothing is drawn.
        holder.setFormat(PixelFormat.TRANSLUCENT);

        setZOrderOnTop(true);
    }

    @Override
    public void setExternalTexture(com.daasuu.library.c_2 externalTexture) {
        bindExternalTexture(externalTexture);
    }

    /**
     * Stops rendering and marks it to be restarted once the render thread has stopped,
     * unless the surface is already destroyed.
     */
    @Override
    public void onPauseRequested() {
        if(surfaceDestroyed) {
            return;
        }
        resumeRequested = true;
        // Calls the superclass directly because this class's stopRenderThread sets
        // surfaceDestroyed, which would keep onRenderThreadStopped from restarting.
        super.stopRenderThread();
    }

    @Override
    public void onRenderThreadStopped() {
        // Releases the wait in surfaceDestroyed once rendering has stopped.
        if(surfaceLatch != null) {
            surfaceLatch.countDown();
            surfaceLatch = null;
        }
        // Restarts only after a pause request, and not if the surface went away meanwhile.
        if(resumeRequested && !surfaceDestroyed) {
            awaitRenderThread(); // wait for the thread
            super.startRenderThread();
        }
        super.onRenderThreadStopped();
    }

    @Override
    public Surface getInputSurface() {
        if(surfaceDestroyed) {
            // Returns null once the surface is destroyed so nothing draws into a released surface.
            return null;
        }
        return getHolder().getSurface();
    }

    @Override
    public void startRenderThread() {
        // While the surface is gone, the start is recorded in pendingStart and carried out by
        // surfaceCreated.
        if(surfaceDestroyed) {
            pendingStart = true;
            return;
        }
        super.startRenderThread();
        surfaceDestroyed = false;
    }

    @Override
    public void stopRenderThread() {
        // Setting surfaceDestroyed here makes a later startRenderThread wait for the next
        // surfaceCreated and keeps onRenderThreadStopped from resuming.
        surfaceDestroyed = true;
        super.stopRenderThread();
    }

    void setCallback(final PreviewCallback callback) {
        setCallbacks(new RenderSurfaceView.RenderCallbacks() {
            @Override public void onRenderStarted() {
                callback.onPreviewStarted();
            }
            @Override public void onRenderStopped() {
                callback.onPreviewStopped();
            }
        });
    }
}
