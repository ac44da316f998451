/*
 * Keeps download tasks in one SQLite table and reads them back as DownloadInfo objects. init must
 * run before getInstance, which otherwise throws, and it builds the shared instance on the
 * application context. Each query turns cursor rows into DownloadInfo through its cursor
 * constructor and closes the cursor. The package-private add, updateProgress, updateState and
 * delete let download code write rows, and all but add match rows by remote path, which makes the
 * url the effective key.
 */
package com.lzx.applib.okhttp.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzx.applib.utils.BitmapUtil;
import com.lzx.applib.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据任务操作者
 */
public class DownloadInfoTable implements TableConstants {

    SQLiteDatabase db;
    private static DownloadInfoTable instance;
    /**
     * Set by init; getInstance checks this flag before handing out instance.
     */
    private static boolean init = false;

    public DownloadInfoTable(Context context) {
        DataBaseHelper helper = new DataBaseHelper(context);
        // getReadableDatabase normally returns a writable database, which the insert, update and
        // delete calls below use.
        db = helper.getReadableDatabase();
    }

    public static void init(Context context) {
        // The application context keeps the helper from holding on to a caller's activity.
        instance = new DownloadInfoTable(context.getApplicationContext());
        init = true;
    }

    public static DownloadInfoTable getInstance() {
        if (!init) {
            throw new IllegalStateException("DownloadInfoTable must be inited before use.");
        }
        return instance;
    }

    public List<DownloadInfo> getAllTask() {
        Cursor cursor = db.query(TABLE_DOWNLOAD, null, null, null, null, null, null);
        List<DownloadInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            DownloadInfo task = new DownloadInfo(cursor);
            list.add(task);
        }
        cursor.close();
        return list;
    }

    public List<DownloadInfo> getFinishTask() {
        // 3 is DownloadInfo.FINISH, so only completed tasks are returned.
        Cursor cursor = db.query(TABLE_DOWNLOAD, null, STATE + "= ?", new String[]{"3"}, null, null, null);
        List<DownloadInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            DownloadInfo task = new DownloadInfo(cursor);
            list.add(task);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取下一个可以下载的文件
     */
    public DownloadInfo getNextDownloadInfo() {
        // Takes WAITING (0) or LOADING (1) rows ordered by OPERATION_TIME and keeps one through
        // the limit "1". add stores no operation time, so a task gets one only when updateState
        // runs. Returns null if no row qualifies.
        Cursor cursor = db.query(TABLE_DOWNLOAD, null, String.format("%s = ? or %s = ?", STATE, STATE), new String[]{"1", "0"}, null, null, OPERATION_TIME + ASC, "1");
        DownloadInfo info = null;
        if (cursor.moveToNext()) {
            info = new DownloadInfo(cursor);
        }
        LogUtil.d(BitmapUtil.TAG, "getNextDownloadInfo", info);
        cursor.close();
        return info;
    }


    public List<DownloadInfo> getUnfinishTask() {
        // Every state but FINISH, so paused and failed tasks are included.
        Cursor cursor = db.query(TABLE_DOWNLOAD, null, STATE + "!= ?", new String[]{"3"}, null, null, null);
        List<DownloadInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            DownloadInfo task = new DownloadInfo(cursor);
            list.add(task);
        }
        cursor.close();
        return list;
    }

    boolean add(DownloadInfo info) {
        long r = db.insert(TABLE_DOWNLOAD, null, info.toContentValues());
        // insert returns the new row id, or -1 when the row can't be written.
        return r != -1;
    }

    boolean updateProgress(DownloadInfo info) {
        ContentValues cv = new ContentValues();
        cv.put(DONE, info.doneBytes);
        cv.put(ALL, info.allBytes);
        // 不更新state
        long row = db.update(TABLE_DOWNLOAD, cv, String.format("%s = ?", REMOTE), new String[]{info.remotePath});
        return row > 0;
    }

    boolean updateState(DownloadInfo info) {
        ContentValues cv = new ContentValues();
        cv.put(STATE, info.state);
        // Each state change stamps the current time, which getNextDownloadInfo orders by.
        cv.put(OPERATION_TIME, System.currentTimeMillis());
        long row = db.update(TABLE_DOWNLOAD, cv, String.format("%s = ?", REMOTE), new String[]{info.remotePath});
        LogUtil.d(BitmapUtil.TAG, "updateState() returned: ", row, info);
        return row > 0;
    }

    boolean delete(DownloadInfo info) {
        long row = db.delete(TABLE_DOWNLOAD, String.format("%s = ?", REMOTE), new String[]{info.remotePath});
        return row > 0;
    }

    public boolean contains(DownloadInfo info) {
        return contains(info.remotePath);
    }

    public boolean contains(String url) {
        Cursor cursor = db.query(TABLE_DOWNLOAD, null, String.format("%s = ?", REMOTE), new String[]{url}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        // Exactly one row counts: no row, or the same url stored twice, gives false.
        return count == 1;
    }

    public DownloadInfo getTaskByUrl(String url) {
        Cursor cursor = db.query(TABLE_DOWNLOAD, null, String.format("%s = ?", REMOTE), new String[]{url}, null, null, null);
        DownloadInfo task = null;
        // Only the first matching row is read.
        if (cursor.moveToNext()) {
            task = new DownloadInfo(cursor);
        }
        cursor.close();
        return task;
    }


    class DataBaseHelper extends SQLiteOpenHelper implements TableConstants {

        public DataBaseHelper(Context context) {
            super(context, DATABASE, null, VERSION);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table is made only if absent; id autoincrements, which is why toContentValues
            // leaves it out.
            String sql = "create table if not exists %s( %s integer primary key autoincrement, %s varchar, %s varcher, %s integer, %s integer, %s varcher, %s varcher, %s integer)";
            sql = String.format(sql, TABLE_DOWNLOAD, ID, REMOTE, LOCAL, DONE, ALL, STATE, OTHER, OPERATION_TIME);
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
