/*
 * Gathers the MediaPlayer callback interfaces into one type and nests an adapter that logs each
 * callback and tracks buffering. Once the adapter is set as a player's prepared listener,
 * onPrepared registers it for buffering, seek, info and size events. Its info handler keeps a
 * buffering flag and calls showVideoBuffering, which does nothing here and can be overridden.
 */
package com.lzx.applib.listener;

import android.media.MediaPlayer;

import com.lzx.applib.utils.LogUtil;

public interface MediaListener extends MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {


    class MediaListenerAdapter implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

        public static final String TAG = "VideoListener";
        /**
         * True from a buffering-start info event until a buffering-end one; while set, other info
         * codes leave the indicator shown.
         */
        private boolean buffering;

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            LogUtil.d(TAG, "onBufferingUpdate", percent);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtil.d(TAG, "onError", what, extra);
            // Returning false leaves the error unhandled, so MediaPlayer goes on to call its
            // completion listener.
            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtil.d(TAG, "onCompletion");
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            LogUtil.d(TAG, "onInfo() called with:", what, extra);
            // Only a buffering-start event shows the indicator; its end and, outside buffering,
            // every other info code hide it.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    buffering = true;
                    showVideoBuffering(true);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    buffering = false;
                    showVideoBuffering(false);
                    break;
                default:
                    if (!buffering) {
                        showVideoBuffering(false);
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            LogUtil.d(TAG, "onPrepared");
            // Registering here means buffering and info events from before preparation don't reach
            // this adapter.
            mp.setOnBufferingUpdateListener(this);
            mp.setOnSeekCompleteListener(this);
            mp.setOnInfoListener(this);
            mp.setOnVideoSizeChangedListener(this);
            // Hides the indicator once the player is ready to play.
            showVideoBuffering(false);
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            LogUtil.d(TAG, "onSeekComplete");
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            LogUtil.d(TAG, "onVideoSizeChanged", width, height);
        }


        /**
         * Receives true only on buffering start; a subclass overrides it to act on the change.
         */
        public void showVideoBuffering(boolean show) {

        }

    }


}
