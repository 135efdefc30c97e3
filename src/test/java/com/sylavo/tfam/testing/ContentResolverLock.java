package com.sylavo.tfam.testing;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Robolectric's content resolver records every change notice in one static list that it doesn't
 * guard, so two OkHttp threads caching answers at once (CacheData) could break the list and lose
 * a call. A device's resolver takes notices from any thread; this shadow takes them one at a time.
 */
@Implements(ContentResolver.class)
public class ContentResolverLock extends ShadowContentResolver {

    @Implementation
    @Override
    protected void notifyChange(Uri uri, ContentObserver observer, int flags) {
        synchronized (ContentResolverLock.class) {
            super.notifyChange(uri, observer, flags);
        }
    }

    @Implementation
    @Override
    protected void notifyChange(Uri uri, ContentObserver observer, boolean syncToNetwork) {
        synchronized (ContentResolverLock.class) {
            super.notifyChange(uri, observer, syncToNetwork);
        }
    }

    @Implementation
    @Override
    protected void notifyChange(Uri uri, ContentObserver observer) {
        synchronized (ContentResolverLock.class) {
            super.notifyChange(uri, observer);
        }
    }
}
