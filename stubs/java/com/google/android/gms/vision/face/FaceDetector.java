// Stand-in for Play services Mobile Vision (no registry here serves play-services-vision): finds
// faces with the platform's android.media.FaceDetector. Each face's box is a square two eye
// distances wide, centred between the eyes. Tracking and mode are accepted and have no effect.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class FaceDetector {
    private static final int MAX_FACES = 10;

    private FaceDetector() {
    }

    public boolean isOperational() {
        return true;
    }

    public SparseArray<Face> detect(Frame frame) {
        final SparseArray<Face> faces = new SparseArray<>();
        final Bitmap source = frame.getBitmap();
        if (source == null) {
            return faces;
        }
        // The platform detector takes RGB_565 bitmaps of even width only: the last column of an
        // odd-width bitmap is dropped, which keeps the coordinates.
        final int width = source.getWidth() & ~1;
        Bitmap bitmap = source.copy(Bitmap.Config.RGB_565, false);
        if (width != bitmap.getWidth()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight());
        }
        final android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
        final int count = new android.media.FaceDetector(width, bitmap.getHeight(), MAX_FACES)
                .findFaces(bitmap, found);
        for (int i = 0; i < count; i++) {
            final PointF mid = new PointF();
            found[i].getMidPoint(mid);
            final float eyes = found[i].eyesDistance();
            faces.put(i, new Face(new PointF(mid.x - eyes, mid.y - eyes), 2 * eyes, 2 * eyes));
        }
        bitmap.recycle();
        return faces;
    }

    public void release() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
