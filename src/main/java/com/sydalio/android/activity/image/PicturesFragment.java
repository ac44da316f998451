/*
 * Shows every scanned image path in a four-column grid and lets the user mark at most one as
 * selected. onResume either reuses the static scan cache from ImageScannerTask or starts a scan
 * with this fragment as the listener. Either way, OnScanCompleted takes the all-paths list and
 * builds the adapter only while the fragment is resumed. Each holder records itself in holderMap
 * by position when bound, so a click can clear the previous selection's highlight.
 * CacheToFileListener and StoreBitmapTask form an image-loader callback that writes a loaded
 * bitmap to a file through the single-thread ThreadExecutor.
 */
package com.sydalio.android.activity.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.fragment.base.AppFragment;
import com.sydalio.android.util.FrescoUtil;
import com.sydalio.android.widget.MImageView;
import com.lzx.applib.adapter.SimpleAdapter;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.utils.BitmapUtil;
import com.lzx.applib.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicturesFragment extends AppFragment implements ImageScannerTask.OnScanCompletedListener {

    private static final String TAG = "PicturesFragment";
    RecyclerView gridView;
    List<String> data;

    /**
     * Adapter position of the selected picture, or -1 when none is selected.
     */
    int selectedPosition = -1;
    /**
     * Maps each position to the holder last bound there; used to reach the previously selected row
     * when another is clicked.
     */
    Map<Integer, PictureAdapter.PictureHolder> holderMap = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        gridView = (RecyclerView) inflater.inflate(R.layout.fragment_grid, container, false);
        return gridView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cached map means no rescan: the stored result is applied directly, so images added
        // after the first scan are not shown.
        if (ImageScannerTask.picMap == null) {
            ImageScannerTask task = new ImageScannerTask(getActivity(), this);
            task.execute();
        } else {
            OnScanCompleted(ImageScannerTask.picMap);
        }
    }

    @Override
    public void OnScanCompleted(Map<String, List<String>> scanMap) {
        // Picks the list keyed by the scanner's class name, which holds every path rather than one
        // folder's.
        data = scanMap.get(ImageScannerTask.class.getName());
        // A scan that finishes after the fragment has paused is dropped here; the next onResume
        // applies the now-cached map.
        if (isResumed()) {
            initImageLoader();
            PictureAdapter adapter = new PictureAdapter(getActivity(), data);
            gridView.setAdapter(adapter.toRecyclerAdapter());

            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
            gridView.setLayoutManager(layoutManager);
        }
    }

    public class PictureAdapter extends SimpleAdapter {

        public PictureAdapter(Context c, List data) {
            super(c, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PictureHolder(LayoutInflater.from(context).inflate(R.layout.item_pick_img, parent, false));
        }

        public class PictureHolder extends SimpleViewHolder<String> {
            String data;
            /**
             * These lookups are field initializers, which run after the superclass constructor has
             * received the item view.
             */
            ImageView img = (ImageView) find(R.id.img);
            ImageView selectedImg = (ImageView) find(R.id.selected);
            int position;

            public PictureHolder(View item) {
                super(item);
            }

            @Override
            public void init(final String path, final int position) {
                LogUtil.d(TAG, "showVipTime() called with:", path, position, selectedPosition);
                // Overwrites any older entry, so the map keeps the latest holder bound to each
                // position.
                holderMap.put(position, this);
                this.data = path;
                this.position = position;
                loadImage(img, path);
                // Rebinding restores the highlight, so a recycled holder shows the right state for
                // its new position.
                setSelected(position == selectedPosition);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.d(TAG, "onClick before", position, selectedPosition);
                        // Three cases. With nothing selected, this item becomes selected. Tapping
                        // the selected item resets the selection to -1. Tapping another item
                        // unhighlights the old one through holderMap and selects this one; with 3
                        // selected, tapping 7 clears 3 and sets selectedPosition to 7.
                        if (selectedPosition == -1) {
                            setSelected(true);
                            selectedPosition = position;
                        } else if (position == selectedPosition) {
                            setSelected(false);
                            selectedPosition = -1;
                        } else {
                            holderMap.get(selectedPosition).setSelected(false);
                            setSelected(true);
                            selectedPosition = position;
                        }
                        LogUtil.d(TAG, "onClick after", position, selectedPosition);
                    }
                });
            }

            public void setSelected(boolean selected) {
                // A selected item darkens its thumbnail with a tint and swaps the indicator icon;
                // an unselected one uses a transparent filter.
                img.setColorFilter(selected ? getResources().getColor(R.color.transparent_black_3) : getResources().getColor(R.color.transparent));
                selectedImg.setImageResource(selected ? R.drawable.tab_icon_home_press : R.drawable.tab_icon_home_normal);

            }
        }
    }


    @Override
    public String getTitle() {
        return LSEApplication.context.getString(R.string.hot);
    }

    public void loadImage(ImageView img, String url) {
        // The ImageView is cast to SimpleDraweeView, so the img view in item_pick_img must be one,
        // or this throws ClassCastException.
        FrescoUtil.showThumb(MImageView.getFileUri(url), (SimpleDraweeView) img);
    }

    private DisplayImageOptions options;

    public void initImageLoader() {
        DisplayImageOptions.Builder optBuilder = new DisplayImageOptions.Builder();
        // RGB_565 halves memory per pixel compared with ARGB_8888, and power-of-two sampling
        // downscales large files during decode.
        optBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        optBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        options = optBuilder.build();
    }

    static class CacheToFileListener extends SimpleImageLoadingListener {
        final ImageView img;
        final String url;
        final File file;
        final PicturesFragment fragment;

        CacheToFileListener(PicturesFragment fragment, ImageView img, String url, File file) {
            super();
            this.fragment = fragment;
            this.img = img;
            this.url = url;
            this.file = file;
        }

        public void onLoadingStarted(String imageUri, View view) {
            // Shows a gray placeholder while the image loads.
            img.setImageResource(R.color.gray_9);
        }

        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            // cache the loaded bitmap to disk if it is still shown and not stored yet
            if (fragment.data.contains(url) && !file.exists())
                ThreadExecutor.execute(new StoreBitmapTask(this, bitmap));
        }
    }

    /**
     * Writes the loaded bitmap to the listener's target file; queued on ThreadExecutor, so writes
     * run one at a time off the loader's callback thread.
     */
    static class StoreBitmapTask implements Runnable {
        final CacheToFileListener listener;

        StoreBitmapTask(CacheToFileListener listener, Bitmap bitmap) {
            this.listener = listener;
            bmp = bitmap;
        }

        final Bitmap bmp;

        public void run() {
            BitmapUtil.storeBitmap(bmp, listener.file);
        }
    }

}
