// Stand-in for the video player SDK's PLMediaPlayer: a plain stand-in of the device's player that lets the
// app's code run. It decodes nothing and plays no sound: prepareAsync reports onPrepared (posted on the main
// looper), start/pause/stop/reset/release keep the playing state, and since nothing is decoded the position
// never moves, so playback never reaches an end by itself (no completion). A released player cannot be used
// to play again: setDataSource, prepareAsync and start then throw IllegalStateException, as a real one does;
// isPlaying stays false and stop/pause/reset do nothing.
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class PLMediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(PLMediaPlayer player);
	}

	public interface OnCompletionListener {
		void onCompletion(PLMediaPlayer player);
	}

	public interface OnErrorListener {
		boolean onError(PLMediaPlayer player, int errorCode);
	}

	public interface OnInfoListener {
		boolean onInfo(PLMediaPlayer player, int what, int extra);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(PLMediaPlayer player, int width, int height);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(PLMediaPlayer player, int percent);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(PLMediaPlayer player);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnPreparedListener onPreparedListener;
	private OnCompletionListener onCompletionListener;
	private OnErrorListener onErrorListener;
	private String dataSource;
	private boolean playing;
	private boolean released;
	/** Counts resets and releases, so a prepare posted before one of them is dropped. */
	private int generation;

	public PLMediaPlayer(Context context) {
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setDataSource(String path) throws IOException {
		checkNotReleased();
		dataSource = path;
	}

	public void prepareAsync() {
		checkNotReleased();
		final int preparing = generation;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (preparing == generation && onPreparedListener != null) {
					onPreparedListener.onPrepared(PLMediaPlayer.this);
				}
			}
		});
	}

	public void start() throws IllegalStateException {
		checkNotReleased();
		playing = true;
	}

	public void pause() throws IllegalStateException {
		playing = false;
	}

	public void stop() throws IllegalStateException {
		playing = false;
	}

	public void reset() {
		playing = false;
		dataSource = null;
		generation++;
	}

	public void release() {
		playing = false;
		dataSource = null;
		released = true;
		generation++;
	}

	public boolean isPlaying() {
		return playing;
	}

	private void checkNotReleased() {
		if (released) {
			throw new IllegalStateException("player released");
		}
	}
}
