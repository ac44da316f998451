/*
 * Describes one download task: remote and local paths, bytes done and total, a free-form extra
 * string and one of five state codes. It maps to and from a row of the download table through the
 * TableConstants column names. Two tasks are equal when their remote paths match, which is the
 * same key the table uses for updates and deletes.
 */
package com.lzx.applib.okhttp.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下载任务
 */
public class DownloadInfo implements TableConstants {

    public static final String TAG = "DownloadInfo";
    /**
     * 下载任务添加后的默认值
     */
    public static final int WAITING = 0;
    /**
     * 正在下载的状态
     */
    public static final int LOADING = 1;
    /**
     * 下载暂停的状态
     */
    public static final int PAUSE = 2;
    /**
     * 下载完成的状态
     */
    public static final int FINISH = 3;
    /**
     * 下载出错的状态
     */
    public static final int ERROR = 4;

    // 数据库表的数据
    public int id = -1;
    public String remotePath;
    public String localPath;
    public long doneBytes;
    public long allBytes;
    public String other;
    // 本地任务的状态
    public int state;

    public DownloadInfo(String remotePath, String localPath, String other) {
        this.remotePath = remotePath;
        this.localPath = localPath;
        this.doneBytes = 0;
        // -1 marks the total as not yet known; DownloadTask fills it from the response or from the
        // bytes read.
        this.allBytes = -1;
        this.state = WAITING;
        this.other = other;
    }

    /**
     * Restores a task with its saved progress and state; id keeps its default of -1.
     */
    public DownloadInfo(String remotePath, String localPath, long done, long all, @TaskState int state, String other) {
        this.remotePath = remotePath;
        this.localPath = localPath;
        this.doneBytes = done;
        this.allBytes = all;
        this.state = state;
        this.other = other;
    }


    /**
     * Reads the row at the cursor's current position, so the caller must have moved onto a row
     * first; the stored state passes through getState.
     */
    public DownloadInfo(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex(ID));
        remotePath = cursor.getString(cursor.getColumnIndex(REMOTE));
        localPath = cursor.getString(cursor.getColumnIndex(LOCAL));
        this.state = getState(cursor.getInt(cursor.getColumnIndex(STATE)));
        doneBytes = cursor.getLong(cursor.getColumnIndex(DONE));
        allBytes = cursor.getLong(cursor.getColumnIndex(ALL));
        other = cursor.getString(cursor.getColumnIndex(OTHER));
    }

    /**
     * id is left out, so the table's autoincrement key assigns it on insert.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(REMOTE, remotePath);
        cv.put(LOCAL, localPath);
        cv.put(STATE, state);
        cv.put(DONE, doneBytes);
        cv.put(ALL, allBytes);
        cv.put(OTHER, other);
        return cv;
    }

    /**
     * Keeps the five known codes as they are; any other stored value, e.g. 7, is read as LOADING.
     */
    public int getState(int state) {
        switch (state) {
            case WAITING:
                return WAITING;
            case LOADING:
                return LOADING;
            case PAUSE:
                return PAUSE;
            case FINISH:
                return FINISH;
            case ERROR:
                return ERROR;
        }
        return LOADING;
    }


    @Override
    public String toString() {
        return "DownloadInfo{" +
                "id=" + id +
                ", remotePath='" + remotePath + '\'' +
                ", localPath='" + localPath + '\'' +
                ", doneBytes=" + doneBytes +
                ", allBytes=" + allBytes +
                ", state=" + state +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadInfo) {
            return TextUtils.equals(((DownloadInfo) o).remotePath, remotePath);
        }
        return false;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskState {
    }

}
