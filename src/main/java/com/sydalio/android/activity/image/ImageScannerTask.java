/*
 * Scans MediaStore for JPEG and PNG images on a background thread and groups their file paths by
 * the name of the folder that holds each one. The map also holds every path under the class name
 * as key. It is cached in the static picMap when the query returns a cursor. onPostExecute hands
 * the map to the listener on the UI thread.
 */
package com.sydalio.android.activity.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScannerTask extends AsyncTask<Void, Void, Map<String, List<String>>> {

	Context context;

	public ImageScannerTask(Context context,OnScanCompletedListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	OnScanCompletedListener listener;
	public interface OnScanCompletedListener{
		public void OnScanCompleted(Map<String, List<String>> scanMap);
	}

	@Override
	protected void onPostExecute(Map<String, List<String>> result) {
		listener.OnScanCompleted(result);
		super.onPostExecute(result);
	}
	/**
	 * Shared cache of the last scan that got a cursor; it stays null when the query returned none,
	 * so callers scan again next time.
	 */
	public static Map<String, List<String>> picMap;

	@Override
	protected Map<String, List<String>> doInBackground(Void... params) {
		List<String> allUrlList = new ArrayList<String>();
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		List<String> singleFolderList = new ArrayList<String>();

		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
				+ MediaStore.Images.Media.MIME_TYPE + "=?";
		String[] selectionArg = { "image/jpeg", "image/png" };
		// Sorted by modification time, ascending because no direction is given.
		String order = MediaStore.Images.Media.DATE_MODIFIED;
		ContentResolver mContentResolver = context.getContentResolver();
		Cursor cursor = mContentResolver.query(mImageUri, null, selection,
				selectionArg, order);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				allUrlList.add(path);
				// Only the folder's name is used as the key, so folders with the same name in
				// different directories share one list.
				String folderName = new File(path).getParentFile().getName();

				if (!map.containsKey(folderName)) {
					singleFolderList = new ArrayList<String>();
					map.put(folderName, singleFolderList);
				} else {
					singleFolderList = map.get(folderName);
				}
				singleFolderList.add(path);
			}
			// The key is the runtime class name; readers look up ImageScannerTask.class.getName()
			// to get all paths.
			map.put(getClass().getName(), allUrlList);
			cursor.close();
			picMap = map;
		}
		return map;
	}

}
