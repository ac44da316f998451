/*
 * Binds an in-progress download row and keeps it live. init shows the video read from the
 * DownloadInfo's JSON. update and updateState are called by init and later by DownloadTaskManager
 * while the row is attached; they write the numbers back into the task and redraw the progress
 * bar, size and state label. Each call is also passed on to an optional second ProgressListener.
 * The holder registers with the manager on attach and unregisters on detach, keyed by the task
 * from the latest init.
 */
package com.sydalio.android.adapter.holder;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.util.ImageUtil;
import com.lzx.applib.adapter.SimpleViewHolder;
import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.okhttp.download.DownloadInfo;
import com.lzx.applib.okhttp.download.DownloadTaskManager;
import com.lzx.applib.okhttp.download.ProgressListener;
import com.lzx.applib.utils.FileUtil;
import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.widget.AppDialogBuilder;

public class ListVideoDownloadingHolder extends SimpleViewHolder<DownloadInfo> implements ProgressListener {
	private static final String TAG = "ListVideoDownloadingHolder";
	ImageView videoCover;
	TextView  titleText;
	TextView stateText;
	TextView  sizeText;
	DownloadInfo task;
	TextView  progressText;
	ImageView progressImage;
	ImageView pauseView;
	View      progressBar;
	/**
	 * Starts at -1 so the first setProgress call, even with 0, always lays out the bar.
	 */
	int       progress = -1;

	public static ListVideoDownloadingHolder getHolder(View parent) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_download, (ViewGroup) parent, false);
		return new ListVideoDownloadingHolder(itemView);
	}

	public ListVideoDownloadingHolder(View item) {
		super(item);
		videoCover = find(R.id.video_cover);
		progressImage = find(R.id.video_download_progress_imng);
		progressText = find(R.id.video_download_progress_text);
		pauseView = find(R.id.video_download_pause);
		titleText = find(R.id.video_title);
		stateText = find(R.id.video_download_state);
		sizeText = find(R.id.video_download_size);
		progressBar = find(R.id.video_download_progress_seekbar);
	}

	/**
	 * Holds one extra listener; a second call replaces the first.
	 */
	public void addProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	@Override
	public void init(DownloadInfo data, int position) {
		task = data;
		VideoInfo videoInfo = GsonUtil.getInstance().fromJson(data.other, VideoInfo.class);
		ImageUtil.display(videoCover, videoInfo.getCover_url());
		titleText.setText(videoInfo.getVideo_name());
		// Feeds the stored byte counts and state through the same methods the manager calls, so a
		// bound row matches the saved task before any callback arrives.
		update(data.allBytes, data.doneBytes);
		updateState(data.state);
		videoCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemView.performClick();
			}
		});
		videoCover.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				itemView.performLongClick();
				return true;
			}
		});
	}

	/**
	 * Splits one LinearLayout's weight between the filled bar and the remaining image, so their
	 * widths stay in the ratio progress to 100 - progress; for example, 25 gives weights 25 and
	 * 75. Skipped when the value is unchanged, which avoids extra layout passes.
	 */
	private void setProgress(int progress) {
		if (this.progress != progress) {
			this.progress = progress;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressImage.getLayoutParams();
			layoutParams.weight = 100 - progress;
			progressImage.setLayoutParams(layoutParams);
			layoutParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
			layoutParams.weight = progress;
			progressBar.setLayoutParams(layoutParams);
			progressText.setText(progress + "%");
		}
	}

	@Override
	public void update(long totalBytes, long doneByte) {
		task.allBytes = totalBytes;
		task.doneBytes = doneByte;
		// An unknown or zero total shows 0% and an empty size. Otherwise progress is the integer
		// part of done * 100 / total, so 250 of 1000 bytes gives 25.
		if (totalBytes <= 0)
			setProgress(0);
		else {
			int progress = (int) (doneByte * 100 / totalBytes);
			setProgress(progress);
		}
		if (progressListener != null)
			progressListener.update(totalBytes, doneByte);
		if (totalBytes <= 0)
			sizeText.setText("");
		else
			sizeText.setText(FileUtil.getFileSize(totalBytes));
	}

	@Override
	public void updateState(int state) {
		LogUtil.d(TAG, "updateState");
		task.state = state;
		// A code without a case below is still stored and forwarded but leaves the views unchanged.
		switch (state) {
			// Waiting and loading show the percent text and hide the pause icon, while error and
			// pause do the reverse; only loading colours the bar with the attention colour.
			case DownloadInfo.WAITING:
				progressText.setVisibility(View.VISIBLE);
				pauseView.setVisibility(View.GONE);
				stateText.setText(R.string.download_waiting);
				stateText.setTextColor(getColor(R.color.disable));
				progressBar.setBackgroundResource(R.color.disable);
				break;
			case DownloadInfo.LOADING:
				progressText.setVisibility(View.VISIBLE);
				pauseView.setVisibility(View.GONE);
				stateText.setText(R.string.download_downloading);
				stateText.setTextColor(getColor(R.color.attention));
				progressBar.setBackgroundResource(R.color.attention);
				break;
			case DownloadInfo.ERROR:
				progressText.setVisibility(View.GONE);
				pauseView.setVisibility(View.VISIBLE);
				stateText.setText(R.string.download_error);
				stateText.setTextColor(getColor(R.color.diamond));
				progressBar.setBackgroundResource(R.color.disable);
				break;
			case DownloadInfo.PAUSE:
				progressText.setVisibility(View.GONE);
				pauseView.setVisibility(View.VISIBLE);
				stateText.setText(R.string.download_pause);
				stateText.setTextColor(getColor(R.color.disable));
				progressBar.setBackgroundResource(R.color.disable);
				break;
			default:
				break;
		}
		if (progressListener != null)
			progressListener.updateState(state);
		// This check runs on every bind and state change; while doneBytes stays above a known
		// allBytes the dialog appears again only once the last one is closed.
		if (task.allBytes >= 0 && task.doneBytes > task.allBytes && task.doneBytes > 0 && (sizeDialog == null || !sizeDialog.isShowing())) {
			// 下载文件大小错误
			sizeDialog = new AppDialogBuilder(context).setTitle(R.string.prompt).setMessage(R.string.download_error_size).setPositiveButton(R.string.ok, null).show();
		}
	}

	private ProgressListener progressListener;
	private AlertDialog sizeDialog;

	@Override
	public void onViewAttachedToWindow() {
		DownloadTaskManager.getInstance(context).addListener(task, this);
	}

	@Override
	public void onViewDetachedFromWindow() {
		// Removing on detach stops a recycled holder from receiving callbacks for a task it no
		// longer shows.
		DownloadTaskManager.getInstance(context).removeListener(task, this);
	}
}
