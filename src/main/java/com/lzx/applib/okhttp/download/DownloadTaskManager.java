/*
 * Runs queued downloads one at a time, all through one shared OkHttpClient. start() asks
 * DownloadInfoTable for the next entry and wraps it in a DownloadTask that reports to the inner
 * listener. When that listener sees PAUSE, FINISH or ERROR, it clears currentTask and calls
 * start() again, so the queue keeps moving. Each progress and state callback is posted to the main
 * thread and passed to the listeners registered under the task's remotePath. The add, start, pause
 * and remove methods first change the entry's stored state in the table, then start or stop the
 * running task.
 */
package com.lzx.applib.okhttp.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzx.applib.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class DownloadTaskManager {

    public static final String TAG = "DownloadTaskManager";

    /**
     * Created lazily by getInstance() with double-checked locking.
     */
    static DownloadTaskManager instance;
    /**
     * The one running download, or null when idle; start() begins a new task only while this is
     * null.
     */
    private DownloadTask currentTask = null;
    /**
     * Both callbacks below post through this handler, so registered listeners are called on the
     * main thread.
     */
    private Handler mainLooperHandler = new Handler(Looper.getMainLooper());
    private ProgressListener listener = new ProgressListener() {

        // Throttles only the log line to at most one per 1000 ms; every update is still posted to
        // the listeners.
        long lastTime = System.currentTimeMillis();

        @Override
        public void update(final long totalBytes, final long doneByte) {

            if (System.currentTimeMillis() - lastTime > 1000) {
                LogUtil.d(TAG, "updateProgress() called with:", totalBytes, doneByte);
                lastTime = System.currentTimeMillis();
            }

            if (currentTask != null) {
                // info is read now, before the runnable runs, so the dispatch still reaches this
                // task's listeners even if currentTask is cleared or replaced in between.
                final DownloadInfo info = currentTask.getDownloadInfo();
                mainLooperHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<ProgressListener> listeners = getListeners(info);
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).update(totalBytes, doneByte);
                        }
                    }
                });
            }

        }

        @Override
        public void updateState(final int state) {
            if (currentTask != null) {
                LogUtil.d(TAG, "updateState() called with:", state);
                // Captured before the switch below sets currentTask to null; the posted runnable
                // needs it to find this task's listeners.
                final DownloadInfo info = currentTask.getDownloadInfo();
                mainLooperHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<ProgressListener> listeners = getListeners(info);
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).updateState(state);
                        }
                    }
                });
            }

            // the current task has ended: move on to the next one
            switch (state) {
                case DownloadInfo.PAUSE:
                case DownloadInfo.FINISH:
                case DownloadInfo.ERROR: {
                    // The slot must be cleared first, because start() does nothing while
                    // currentTask is set.
                    currentTask = null;
                    start();
                }
                break;
            }
        }
    };

    private OkHttpClient client;

    /**
     * The context is not kept; only the HTTP client is built.
     */
    private DownloadTaskManager(Context context) {
        client = getProgressClient();
    }

    public static DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    // Only the first call creates the manager; the context passed to later calls
                    // is ignored.
                    instance = new DownloadTaskManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so two callers cannot both see an idle slot and launch two tasks. If the table
     * returns null, nothing starts and currentTask stays null.
     */
    public synchronized void start() {
        LogUtil.d(TAG, "start");
        if (currentTask == null) {
            DownloadInfo downloadInfo = DownloadInfoTable.getInstance().getNextDownloadInfo();
            if (downloadInfo != null) {
                LogUtil.d(TAG, "start2");
                currentTask = new DownloadTask(client, downloadInfo, listener);
                currentTask.start();
            }
        }
    }

    /**
     * Only asks the running task to stop; the slot is freed only if the task then reports PAUSE,
     * FINISH or ERROR to the listener.
     */
    public void pause() {
        LogUtil.d(TAG, "pause");
        if (currentTask != null) {
            LogUtil.d(TAG, "pause2");
            currentTask.stop();
        }
    }


    /**
     * The entry is stored before start() runs, so start() can find it; if a task is already
     * running, start() leaves the entry for later.
     */
    public void addDownloadTask(DownloadInfo downloadInfo) {
        DownloadInfoTable.getInstance().add(downloadInfo);
        start();
    }

    public void startDownloadTask(DownloadInfo downloadInfo) {
        LogUtil.d(TAG, "startDownloadTask");
        // WAITING is saved to the table before start(), which does nothing while another task is
        // running.
        downloadInfo.state = DownloadInfo.WAITING;
        DownloadInfoTable.getInstance().updateState(downloadInfo);
        start();
    }

    public void pauseDownloadTask(DownloadInfo downloadInfo) {
        LogUtil.d(TAG, "pauseDownloadTask1");
        // PAUSE is saved even when this entry is not the running one; the running task is stopped
        // only when its info equals this one.
        downloadInfo.state = DownloadInfo.PAUSE;
        DownloadInfoTable.getInstance().updateState(downloadInfo);
        if (currentTask != null
                && currentTask.getDownloadInfo().equals(downloadInfo)) {
            LogUtil.d(TAG, "pauseDownloadTask2");
            pause();
        }
    }

    public void removeDownloadTask(DownloadInfo downloadInfo) {
        // Deleting first means the entry is already gone from the table if stopping the running
        // task leads to start() again.
        DownloadInfoTable.getInstance().delete(downloadInfo);

        if (currentTask != null
                && currentTask.getDownloadInfo().equals(downloadInfo)) {
            pause();
        }

    }

    /**
     * Listener lists are keyed by remotePath, so two DownloadInfo objects with the same remote
     * path share one list.
     */
    private Map<String, List<ProgressListener>> listenerMap = new HashMap<>();

    private OkHttpClient getProgressClient() {
        return new OkHttpClient();
    }


    /**
     * A listener already in the list is not added again, so it gets each callback once per path.
     */
    public void addListener(DownloadInfo task, ProgressListener listener) {
        List<ProgressListener> progressListeners = getListeners(task);
        if (!progressListeners.contains(listener)) {
            progressListeners.add(listener);
        }
    }

    public void removeListener(DownloadInfo task, ProgressListener listener) {
        List<ProgressListener> progressListeners = getListeners(task);
        if (progressListeners.contains(listener)) {
            progressListeners.remove(listener);
        }
    }


    /**
     * On the first lookup for a path, creates and stores an empty synchronized list, so add,
     * remove and dispatch all use the same list. Returns null when task is null.
     */
    private List<ProgressListener> getListeners(DownloadInfo task) {

        List<ProgressListener> listeners = null;

        if (task != null) {
            listeners = listenerMap.get(task.remotePath);
            if (listeners == null) {
                listeners = Collections.synchronizedList(new ArrayList<ProgressListener>());
                listenerMap.put(task.remotePath, listeners);
            }
        }

        return listeners;
    }

}
