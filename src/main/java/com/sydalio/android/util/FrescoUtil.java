package com.sydalio.android.util;

import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco helpers: thumbnails for the picture grid, and the disk-cache file of a loaded image.
 */
public class FrescoUtil {

    /** The picture grid has four columns. */
    private static final int THUMB_COLUMNS = 4;

    /**
     * Shows the image at uri decoded down to a grid cell's size, so a grid of camera photos does
     * not hold full-size bitmaps.
     */
    public static void showThumb(Uri uri, SimpleDraweeView view) {
        int size = view.getResources().getDisplayMetrics().widthPixels / THUMB_COLUMNS;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(size, size))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }

    /**
     * The absolute path of url's image in Fresco's disk cache, or null when it is not cached.
     */
    public static String getCacheFile(String url) {
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null);
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(key);
        if (resource instanceof FileBinaryResource) {
            return ((FileBinaryResource) resource).getFile().getAbsolutePath();
        }
        return null;
    }
}
