/*
 * Callback for a download's byte progress (total and done) and for its state changes.
 */
package com.lzx.applib.okhttp.download;

public interface ProgressListener {
    void update(long totalBytes, long doneBytes);
    void updateState(int state);
}
