/*
 * Application subclass that fills process-wide statics at startup: the application context, the
 * package name, the screen size in portrait terms and a tree of storage folders. Before that it
 * initialises the toast, unit-conversion and preference helpers, and after it the download table.
 * Folders sit under an app-named directory on external storage when it is mounted, otherwise under
 * internal files. The static getters map a key's hashCode to a file name in those folders.
 */
package com.lzx.applib.base;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.lzx.applib.R;
import com.lzx.applib.okhttp.download.DownloadInfoTable;
import com.lzx.applib.utils.DpSpDip2Px;
import com.lzx.applib.utils.PreferenceUtil;
import com.lzx.applib.utils.ToastUtil;

import java.io.File;

public class BaseApplication extends Application {
    public static Context context;
    public static int mScreenWidth;
    public static int mScreenHeight;
    public static String packageName;

    public static File BaseFolder;
    public static File PicStoreFolder, PicThumbFolder, PicCacheFolder, PicUploadFolder;
    public static File DataFolder, DataCacheFolder, DataStoreFolder;
    public static File DownloadFolder;

    @Override public void onCreate() {
        super.onCreate();
        // The static fields stay null until this runs, so the file getters and folder fields must
        // not be used before Application.onCreate.
        context = this;
        packageName = getPackageName();
        ToastUtil.init(this);
        DpSpDip2Px.init(this);
        PreferenceUtil.init(this);
        initFolder();
        initScreenSize();
        DownloadInfoTable.init(this);
    }

    public void initFolder() {
        String folder;
        // Only the MEDIA_MOUNTED state uses external storage; any other state, such as read-only,
        // falls back to internal storage.
        if(TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            folder = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name);
        } else {
            folder = getFilesDir().getAbsolutePath();
        }
        BaseFolder = new File(folder);
        // Each parent is checked before its children so mkdirs always has a valid base.
        checkFolder(BaseFolder);
        
        PicStoreFolder  = new File(BaseFolder, "Picture");
        checkFolder(PicStoreFolder);
        PicThumbFolder  = new File(PicStoreFolder, "Thumb");
        checkFolder(PicThumbFolder);
        PicCacheFolder  = new File(PicStoreFolder, "Cache");
        checkFolder(PicCacheFolder);
        PicUploadFolder = new File(PicStoreFolder, "Upload");
        checkFolder(PicUploadFolder);
        
        DataFolder      = new File(BaseFolder, "Data");
        checkFolder(DataFolder);
        DataCacheFolder = new File(DataFolder, "Cache");
        checkFolder(DataCacheFolder);
        DataStoreFolder = new File(DataFolder, "Store");
        checkFolder(DataStoreFolder);

        DownloadFolder  = new File(BaseFolder, "Download");
        checkFolder(DownloadFolder);
    }

    /**
     * Anything at the path that is not a directory, such as a plain file, is deleted and replaced
     * with a directory; mkdirs also creates missing parents.
     */
    public void checkFolder(File folder) {
        if (!isDir(folder)) {
            folder.delete();
            folder.mkdirs();
        }
    }

    public boolean isDir(File folder) {
        return folder.exists() && folder.isDirectory();
    }

    public void initScreenSize() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Width takes the smaller and height the larger display dimension, so the values match in
        // either rotation, e.g. a 1920x1080 landscape display gives 1080 and 1920.
        mScreenWidth = Math.min(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        mScreenHeight = Math.max(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
    }

    /**
     * Names use the key's decimal hashCode, which can be negative (e.g. -12345.thumb); different
     * keys with equal hashes map to the same file.
     */
    public static File getThumbImageFile(String key) {
        return new File(PicThumbFolder, key.hashCode() + ".thumb");
    }

    public static File getInfoFile(String key) {
        // Shares the thumb folder and hash with getThumbImageFile, so a key's .info file sits
        // beside its .thumb file.
        return new File(PicThumbFolder, key.hashCode() + ".info");
    }

    public static File getDownloadFile(String key) {
        return new File(DownloadFolder, key.hashCode() + ".video");
    }
}
