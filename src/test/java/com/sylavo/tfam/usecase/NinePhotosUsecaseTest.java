/*
 * Builds a print item whose nine slots hold three photos and six nulls. It checks the crop that
 * buildPhotos starts each slot with, then checks how withUploadedPhoto changes the view data when
 * one slot's photo is swapped. Crops are fractions of the photo's size, as left, top, right,
 * bottom.
 */
package com.sylavo.tfam.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sylavo.tfam.api.structure.PhotoClippedBound;
import com.sylavo.tfam.api.structure.printv4.PrintItem;
import com.sylavo.tfam.api.structure.printv4.PrintItemPhoto;
import com.sylavo.tfam.api.structure.printv4.PrintItemPhotos;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The crop rules of the nine-photo print editor: what each slot starts with and how a swap updates it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NinePhotosUsecaseTest {

    /**
     * Only the id, size and bound vary; the id also gives the hash "hash" + id that the hash lists
     * below match.
     */
    private static PrintItemPhoto photo(int id, int width, int height, PhotoClippedBound bound) {
        return new PrintItemPhoto(id, 1, 1, "http://127.0.0.1/p" + id + ".jpg", 0, "hash" + id, 0, width, height,
                "", 0, 1, "", "", "", "http://127.0.0.1/c" + id + ".jpg", Collections.emptyList(), bound);
    }

    @Test
    public void slotsStartCentredSquareOrStoredBoundAndSwapsRecomputeHashes() {
        // The stored bound reads as left, top, width, height: right = 0.25 + 0.5 = 0.75 and bottom
        // = 0.125 + 0.25 = 0.375.
        PrintItemPhotos photos = new PrintItemPhotos(photo(1, 100, 200, null), photo(2, 300, 100, null),
                photo(3, 100, 100, new PhotoClippedBound(0.25f, 0.125f, 0.5f, 0.25f)), null, null, null, null, null, null);
        PrintItem item = new PrintItem(1, 1, "2024-05", 1, 0, 0, 1, photos, 0, 1, 0, false, null, false);
        NinePhotosUsecase usecase = new NinePhotosUsecase();

        List<PrintEditPhotosUsecase.PhotoData> slots = usecase.buildPhotos(item);
        // Empty slots still count toward the nine. The portrait's centred square is 100/200 = 0.5
        // of its height, so top = (1 - 0.5) / 2 = 0.25; the landscape's is 100/300 = 1/3 of its
        // width.
        assertEquals(9, slots.size());
        // Portrait: the full width, centred vertically.
        assertEquals(new PrintEditPhotosUsecase.ClippedData(0f, 0.25f, 1f, 0.75f), slots.get(0).getClipped());
        // Landscape: the full height, centred horizontally.
        assertEquals(new PrintEditPhotosUsecase.ClippedData(1 / 3f, 0f, 2 / 3f, 1f), slots.get(1).getClipped());
        // A stored bound is kept as left/top/right/bottom.
        assertEquals(new PrintEditPhotosUsecase.ClippedData(0.25f, 0.125f, 0.75f, 0.375f), slots.get(2).getClipped());
        assertNull(slots.get(3));

        PrintEditPhotosUsecase.ViewData data = usecase.createViewDataFromItem(item);
        assertEquals(List.of("hash1", "hash2", "hash3"), data.getHashList());
        // Slot 0 gets photo 9, and the hash list is rebuilt in slot order, so hash9 takes hash1's
        // place.
        PrintEditPhotosUsecase.ViewData swapped = usecase.withUploadedPhoto(data, 0, 9, "http://127.0.0.1/p9.jpg", "hash9", 10, 10);
        assertEquals(9, swapped.getPhotos().get(0).getPhotoId());
        assertEquals(List.of("hash9", "hash2", "hash3"), swapped.getHashList());
    }
}
