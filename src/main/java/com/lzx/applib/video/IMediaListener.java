/*
 * Declares the callbacks a video player reports: preparation, seek start and end, errors, info
 * events, position updates, buffering, completion, cache size and network speed. The nested
 * SimpleMediaListener handles each callback the same way: it logs the call and its arguments
 * through LogUtil.d, then passes the call unchanged to the adapter given to setAdapter. With no
 * adapter set, the void callbacks only log and the boolean ones return false. A subclass can
 * override only the callbacks it needs and inherit logging and forwarding for the rest.
 */
package com.lzx.applib.video;

import com.lzx.applib.utils.LogUtil;

public interface IMediaListener {

    /**
     * Sets the listener that receives forwarded events; in SimpleMediaListener a new call replaces
     * the previous target, and passing null turns forwarding off.
     */
    void setAdapter(IMediaListener adapter);

    class SimpleMediaListener implements IMediaListener {
        /**
         * Passed as the first argument to every log call, so each entry carries this tag.
         */
        public static final String TAG = "SimpleMediaListener";
        /**
         * Forwarding target, null until setAdapter is called; each callback checks it first, so
         * null means the call is only logged.
         */
        protected IMediaListener adapter;

        /**
         * 设置转发事件的 listener
         */
        @Override
        public void setAdapter(IMediaListener adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onCompletion() {
            log(TAG, "onCompletion");
            if (adapter != null)
                adapter.onCompletion();
        }

        @Override
        public boolean onError(int what, int extra) {
            log(TAG, "onError() called with:", what, extra);
            // Short-circuits: with no adapter the error counts as not handled (false) and nothing
            // is forwarded; otherwise the adapter's answer is returned.
            return adapter != null && adapter.onError(what, extra);
        }

        @Override
        public void onNetworkKBSpeedUpdate(int kbSpeed) {
            log(TAG, "onNetworkKBSpeedUpdate() called with:", kbSpeed);
            if (adapter != null)
                adapter.onNetworkKBSpeedUpdate(kbSpeed);
        }

        @Override
        public void onPrepared() {
            log(TAG, "onPrepared");
            if (adapter != null)
                adapter.onPrepared();
        }

        @Override
        public void onSeekBegin() {
            log(TAG, "onSeekBegin");
            if (adapter != null)
                adapter.onSeekBegin();
        }

        @Override
        public void onSeekComplete() {
            log(TAG, "onSeekComplete");
            if (adapter != null)
                adapter.onSeekComplete();
        }

        @Override
        public boolean onInfo(int what, int extra) {
            log(TAG, "onInfo() called with:", what, extra);
            // Follows the same rule as onError: false when no adapter is set, otherwise the
            // adapter decides.
            return adapter != null && adapter.onInfo(what, extra);
        }

        @Override
        public void onPlayingBufferCache(int percent) {
            log(TAG, "onPlayingBufferCache() called with:", percent);
            if (adapter != null)
                adapter.onPlayingBufferCache(percent);
        }

        @Override
        public void onTotalCacheUpdate(long totalCacheBytes) {
            log(TAG, "onTotalCacheUpdate() called with:", totalCacheBytes);
            if (adapter != null)
                adapter.onTotalCacheUpdate(totalCacheBytes);
        }

        @Override
        public void onVideoBuffer(boolean isBuffer) {
            log(TAG, "onVideoBuffer() called with:", isBuffer);
            if (adapter != null)
                adapter.onVideoBuffer(isBuffer);
        }

        @Override
        public boolean onPositionUpdate(long position) {
            log(TAG, "onPositionUpdate() called with:", position);
            // Also returns false without an adapter; the position is forwarded as received.
            return adapter != null && adapter.onPositionUpdate(position);
        }

        @Override
        public void OnCompletionWithParam(int param) {
            // The int is forwarded unchanged; this class gives it no meaning of its own.
            log(TAG, "OnCompletionWithParam() called with:", param);
            if (adapter != null)
                adapter.OnCompletionWithParam(param);
        }

        /**
         * Passes all of its arguments to LogUtil.d as one varargs list, for example TAG,
         * "onError() called with:", what, extra; it is protected and static so subclasses can log
         * the same way.
         */
        protected static void log(Object... args) {
            LogUtil.d(args);
        }
    }

    /**
     * 准备完成
     */
    void onPrepared();

    /**
     * seek 开始
     */
    void onSeekBegin();

    /**
     * seek 完成
     */
    void onSeekComplete();



    /**
     * an error occur on playing
     *
     * @param what  error code
     * @param extra extra message, used for debug
     * @return true if this error already been solve
     * false if still can not handle
     */
    boolean onError(int what, int extra);

    /**
     * 播放一些 event 提示
     */
    boolean onInfo(int what, int extra);

    /**
     * 在这里可以获取视屏的播放进度
     *
     * @param positionMillis 播放进度
     */
    boolean onPositionUpdate(long positionMillis);

    /**
     * on Cache updated during playing
     */
    void onPlayingBufferCache(int percent);

    void onVideoBuffer(boolean isBuffering);

    /**
     * 播放结束 .
     */
    void onCompletion();

    void OnCompletionWithParam(int flag);

    /**
     * @param totalCacheBytes 已经下载了的 cache 量.
     */
    void onTotalCacheUpdate(long totalCacheBytes);

    /**
     * 在网络传输的时候 调用
     *
     * @param kbSpeed kb/s
     */
    void onNetworkKBSpeedUpdate(int kbSpeed);
}
