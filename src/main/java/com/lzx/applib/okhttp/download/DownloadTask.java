/*
 * Runs one download as an asynchronous OkHttp call that resumes from the bytes already saved.
 * start requests the range from doneBytes on, and save writes the response into the local file at
 * that offset, storing progress in the table and reporting it to the listener after each chunk.
 * stop cancels the call, which the handlers turn into PAUSE, while other failures give ERROR. The
 * call field is cleared when a request ends, so start does nothing while one is active and can run
 * again afterwards. DownloadInfoTable must be initialised first.
 */
package com.lzx.applib.okhttp.download;

import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.utils.StreamUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {

    private static final String TAG = "DownloadTask";
    private final DownloadInfo downloadInfo;
    private final ProgressListener listener;
    private Call call;
    private final OkHttpClient client;

    public DownloadTask(OkHttpClient client, DownloadInfo downloadInfo, ProgressListener listener) {
        this.client = client;
        this.downloadInfo = downloadInfo;
        this.listener = listener;
    }


    public void start() {
        if (call == null) {
            try {
                // With doneBytes 1024 the header reads "bytes=1024-", asking for byte 1024 onward;
                // 0 asks for the whole file.
                Request request = new Request.Builder().url(downloadInfo.remotePath).header("RANGE", "bytes=" + downloadInfo.doneBytes + "-").build();
                call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.d(TAG, "onFailure", downloadInfo);
                        // a call cancelled before its answer was paused by the user too
                        updateState(call.isCanceled() ? DownloadInfo.PAUSE : DownloadInfo.ERROR);
                        DownloadTask.this.call = null;
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogUtil.d(TAG, "onResponse", downloadInfo);
                        // An error status carries no part of the file.
                        if (!response.isSuccessful()) {
                            response.close();
                            updateState(DownloadInfo.ERROR);
                            DownloadTask.this.call = null;
                            return;
                        }
                        // A server that ignores the range sends the whole file again.
                        if (response.code() != 206) {
                            // save then writes from offset 0, over what was saved before.
                            downloadInfo.doneBytes = 0;
                        }
                        // A total kept from an earlier run is reused; contentLength gives -1 when
                        // the length is unknown, and save fills that in after the body ends.
                        if (downloadInfo.allBytes <= 0) {
                            downloadInfo.allBytes = response.body().contentLength();
                        }
                        updateState(DownloadInfo.LOADING);
                        save(response);
                        // Cleared only after save returns, so save's handler can still ask the
                        // call whether it was cancelled.
                        DownloadTask.this.call = null;
                    }
                });
            } catch (Exception e) {
                // Request.Builder.url throws on a malformed remotePath; the task is then marked
                // ERROR with no call made.
                updateState(DownloadInfo.ERROR);
            }
        }
    }

    public void stop() {
        if (call != null) {
            call.cancel();
        }
    }

    void save(Response response) {
        RandomAccessFile raf = null;
        InputStream inputStream = null;
        try {
            ResponseBody body = response.body();
            inputStream = body.byteStream();
            // The file is created if missing; rwd writes each chunk's content to storage before
            // returning.
            raf = new RandomAccessFile(downloadInfo.localPath, "rwd");
            // Writes land right after the saved bytes, whether or not the response gives its
            // length.
            raf.seek(downloadInfo.doneBytes);
            // Progress is stored and reported after every read, so a 1 MB body causes at least 128
            // table updates.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
                downloadInfo.doneBytes += len;
                updateProgress();
            }
            // a total the server didn't give is known once the body has ended
            if (downloadInfo.allBytes < 0) {
                downloadInfo.allBytes = downloadInfo.doneBytes;
                updateProgress();
            }
            updateState(DownloadInfo.FINISH);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            updateState(DownloadInfo.ERROR);
        } catch (SocketException e) {
            e.printStackTrace();
            // a cancelled call means the user paused the download
            if (call.isCanceled()) {
                updateState(DownloadInfo.PAUSE);
            } else {
                updateState(DownloadInfo.ERROR);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Bytes written before the error stay in doneBytes and the row, so a later start
            // resumes from there.
            updateState(DownloadInfo.ERROR);
        } finally {
            StreamUtil.closeSafely(inputStream, raf);
        }
    }

    DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    private void updateProgress() throws SocketException {
        DownloadInfoTable.getInstance().updateProgress(downloadInfo);
        listener.update(downloadInfo.allBytes, downloadInfo.doneBytes);
        // Receiving more bytes than a known total is reported as a SocketException so that save
        // ends the transfer.
        if (downloadInfo.allBytes >= 0 && downloadInfo.allBytes < downloadInfo.doneBytes) {
            throw new SocketException();
        }
    }

    /**
     * The table is written before the listener hears of the state, so a listener reading the table
     * sees it.
     */
    private void updateState(int state) {
        downloadInfo.state = state;
        DownloadInfoTable.getInstance().updateState(downloadInfo);
        listener.updateState(state);
    }


}
