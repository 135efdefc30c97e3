/*
 * Checks two rules of the sticker screen under Robolectric: when
 * StickerFragment.isValidStickerList accepts a kept slot list for restoring, and how
 * StickerPreferences.save and load round-trip a list of PhotoSlot values on the test application.
 */
package com.sylavo.tfam.collage.camera.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import model.PhotoSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the sticker screen keeps its slots by: what it restores at start, and how a slot is stored. */
@RunWith(RobolectricTestRunner.class)
public class StickerSlotsTest {

    @Test
    public void aKeptSelectionIsRestoredOnlyWithNineSlotsAndOnePhoto() {
        StickerFragment fragment = StickerFragment.newInstance();
        // Nine copies of one slot with a null uri and an empty url. Sharing one object is harmless
        // because set() replaces an element rather than changing it. A list with no photo is
        // rejected.
        List<PhotoSlot> slots = new ArrayList<>(Collections.nCopies(9, new PhotoSlot(null, "")));
        assertFalse(fragment.isValidStickerList(slots));
        // Filling index 4, the middle of nine, with a photo path is enough for the list to be
        // accepted.
        slots.set(4, new PhotoSlot(null, "/cache/face.jpg"));
        assertTrue(fragment.isValidStickerList(slots));
        // The first eight slots still hold the photo, so the count of eight alone causes the
        // rejection. Null is rejected rather than thrown on.
        assertFalse(fragment.isValidStickerList(slots.subList(0, 8)));
        assertFalse(fragment.isValidStickerList(null));
    }

    @Test
    public void aDevicePhotoIsStoredAsItsUriAndComesBackAsOne() {
        StickerPreferences preferences = new StickerPreferences(RuntimeEnvironment.getApplication());
        Uri device = Uri.parse("content://media/external/images/media/3");
        // The first slot carries both a device uri and a url, and load must return the uri. The
        // second has only a url, and the third is empty.
        preferences.save(Arrays.asList(new PhotoSlot(device, "http://ignored"), new PhotoSlot(null, "http://host/p.jpg"),
                new PhotoSlot(null, "")));
        List<PhotoSlot> loaded = preferences.load();
        assertEquals(device, loaded.get(0).getUri());
        // A url-only slot comes back with no uri and its url unchanged, and load keeps the order
        // in which the slots were saved.
        assertNull(loaded.get(1).getUri());
        assertEquals("http://host/p.jpg", loaded.get(1).getUrl());
        assertEquals("", loaded.get(2).getUrl());
    }
}
