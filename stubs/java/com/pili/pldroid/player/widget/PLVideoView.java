// Stand-in for the video player SDK's PLVideoView: a view that plays a video stream. It is a plain
// stand-in of the device's player (PLMediaPlayer here) that lets the app's code run: it shows no picture
// and decodes nothing. setVideoPath opens the stream (the buffering indicator shows until it is prepared),
// start plays once prepared, pause/stopPlayback keep the playing state, and since nothing is decoded the
// position and duration stay 0, no size, buffering or info is reported and playback never completes.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {

	private View bufferingIndicator;
	private AVOptions avOptions = new AVOptions();
	private PLMediaPlayer.OnCompletionListener onCompletionListener;
	private PLMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	private PLMediaPlayer.OnErrorListener onErrorListener;
	private int displayAspectRatio;
	private PLMediaPlayer player;
	private boolean prepared;
	private boolean startWhenPrepared;

	public PLVideoView(Context context) {
		super(context);
	}

	public PLVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setBufferingIndicator(View view) {
		bufferingIndicator = view;
	}

	public void setAVOptions(AVOptions options) {
		avOptions = options;
	}

	public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
		// Nothing is decoded, so this is never reported.
	}

	public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
		// Nothing is decoded, so this is never reported.
	}

	public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
		// Nothing is decoded, so this is never reported.
	}

	public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
		onSeekCompleteListener = listener;
	}

	public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setDisplayAspectRatio(int ratio) {
		displayAspectRatio = ratio;
	}

	public int getDisplayAspectRatio() {
		return displayAspectRatio;
	}

	/** Opens the stream anew; it plays once prepared if start was asked for or "start-on-prepared" is 1. */
	public void setVideoPath(String path) {
		if (player != null) {
			player.release();
		}
		prepared = false;
		player = new PLMediaPlayer(getContext());
		player.setOnCompletionListener(onCompletionListener);
		player.setOnErrorListener(onErrorListener);
		player.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(PLMediaPlayer preparedPlayer) {
				prepared = true;
				if (bufferingIndicator != null) {
					bufferingIndicator.setVisibility(View.GONE);
				}
				if (startWhenPrepared || avOptions.getInteger("start-on-prepared", 1) != 0) {
					startWhenPrepared = false;
					preparedPlayer.start();
				}
			}
		});
		if (bufferingIndicator != null) {
			bufferingIndicator.setVisibility(View.VISIBLE);
		}
		try {
			player.setDataSource(path);
		} catch (IOException e) {
			// setDataSource of the stand-in player reads nothing, so it never fails.
		}
		player.prepareAsync();
	}

	@Override
	public void start() {
		if (player == null) {
			return;
		}
		if (prepared) {
			player.start();
		} else {
			startWhenPrepared = true;
		}
	}

	@Override
	public void pause() {
		startWhenPrepared = false;
		if (player != null) {
			player.pause();
		}
	}

	public void stopPlayback() {
		startWhenPrepared = false;
		prepared = false;
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	@Override
	public long getCurrentPosition() {
		return 0;
	}

	@Override
	public long getDuration() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	/** Nothing is decoded, so the seek is over at once. */
	@Override
	public void seekTo(long position) {
		final PLMediaPlayer seeking = player;
		if (seeking == null || onSeekCompleteListener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onSeekCompleteListener.onSeekComplete(seeking);
			}
		});
	}
}
