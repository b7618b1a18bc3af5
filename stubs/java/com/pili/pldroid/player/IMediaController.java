// Stand-in for the video player SDK's IMediaController: a playback control bar, and the player side it drives.
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

	void setMediaPlayer(MediaPlayerControl player);

	void show();

	void show(int timeout);

	void hide();

	boolean isShowing();

	void setEnabled(boolean enabled);

	void setAnchorView(View view);

	interface MediaPlayerControl {

		void start();

		void pause();

		boolean isPlaying();

		long getCurrentPosition();

		long getDuration();

		int getBufferPercentage();

		void seekTo(long position);
	}
}
