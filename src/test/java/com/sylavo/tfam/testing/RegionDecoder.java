package com.sylavo.tfam.testing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapRegionDecoder;

/**
 * For tests: Robolectric's region decoder, also opened from a stream or a path alone (the forms that
 * Android 12 added) and decoding a region without options, as the app's crops call it.
 */
@Implements(BitmapRegionDecoder.class)
public class RegionDecoder extends ShadowBitmapRegionDecoder {
    @Implementation
    protected static BitmapRegionDecoder newInstance(InputStream stream) throws IOException {
        return newInstance(stream, false);
    }

    @Implementation
    protected static BitmapRegionDecoder newInstance(String path) throws IOException {
        return BitmapRegionDecoder.newInstance(path, false);
    }

    @Implementation
    @Override
    protected Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
        return super.decodeRegion(rect, options == null ? new BitmapFactory.Options() : options);
    }
}
