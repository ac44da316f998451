/*
 * Checks that the share thumbnail comes in under the byte limit for a picture whose plain
 * conversion does not. It fills a 250×250 bitmap with seeded random opaque pixels, which compress
 * poorly, and confirms that the plain byte conversion reaches SHARE_BYTE_LIMIT. It then expects
 * getShareThumbBitmap to return no more than that limit.
 */
package com.lzx.applib.utils;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.lzx.applib.base.BaseApplication;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The thumbnail that goes with a share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BitmapUtilTest {

    @Test
    public void aSmallDetailedPictureGivesAThumbnailWithinTheLimit() {
        int[] noise = new int[250 * 250];
        // The fixed seed makes every run draw the same noise, so the byte sizes are repeatable.
        Random random = new Random(3);
        for (int i = 0; i < noise.length; i++) {
            // OR-ing in 0xff000000 forces full alpha, so every pixel is opaque, while the random
            // lower 24 bits keep the colours from repeating.
            noise[i] = 0xff000000 | random.nextInt();
        }
        Bitmap picture = Bitmap.createBitmap(noise, 250, 250, Bitmap.Config.ARGB_8888);
        // This precondition gives the next assertion its meaning: a picture already under the
        // limit would pass it without any shrinking.
        assertTrue(BitmapUtil.Bitmap2Bytes(picture).length >= BitmapUtil.SHARE_BYTE_LIMIT);
        assertTrue(BitmapUtil.getShareThumbBitmap(picture).length <= BitmapUtil.SHARE_BYTE_LIMIT);
    }
}
