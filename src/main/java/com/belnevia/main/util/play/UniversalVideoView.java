/*
 * Extends VideoView so that play, pause, prepare, completion and full-screen changes all refresh
 * the attached UniversalMediaController and are reported to a VideoViewCallback.
 * setMediaController links the two both ways, and setFullscreen also turns the hosting activity's
 * orientation. The MediaPlayer passed to the callback is the one stored when preparation finishes.
 */
package com.belnevia.main.util.play;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The framework's VideoView with a UniversalMediaController attached and a callback that hears
 * start, pause, buffering and full-screen changes.
 */
public class UniversalVideoView extends VideoView {

    /**
     * Callback of the course player screen.
     */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private UniversalMediaController mMediaController;
    private VideoViewCallback videoViewCallback;
    /** The player handed over once the stream is prepared; null before that. */
    private MediaPlayer mMediaPlayer;
    /**
     * Holds only the last value given to setFullscreen; the actual screen orientation is not read
     * back.
     */
    private boolean mFullscreen = false;

    public UniversalVideoView(Context context) {
        super(context);
        init();
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Stores the prepared player for the callback and redraws the bar now that duration is
        // known.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                if (mMediaController != null) {
                    mMediaController.show();
                }
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (videoViewCallback != null) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        videoViewCallback.onBufferingStart(mp);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        videoViewCallback.onBufferingEnd(mp);
                    }
                }
                // Returns false so the info counts as not handled.
                return false;
            }
        });
        // Redraws at the end so the button shows the play icon again.
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaController != null) {
                    mMediaController.show();
                }
            }
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        mMediaController = controller;
        // The controller's setMediaPlayer calls show() straight away.
        controller.setMediaPlayer(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.videoViewCallback = callback;
    }

    @Override
    public void start() {
        super.start();
        if (mMediaController != null) {
            mMediaController.show();
        }
        if (videoViewCallback != null) {
            // Before preparation finishes, mMediaPlayer is still null and the callback receives
            // null.
            videoViewCallback.onStart(mMediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mMediaController != null) {
            mMediaController.show();
        }
        if (videoViewCallback != null) {
            videoViewCallback.onPause(mMediaPlayer);
        }
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    /**
     * Full screen turns the screen to landscape; leaving it turns it back to portrait.
     */
    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
        // Only an Activity context can change orientation; any other context just flips the flag.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullscreen
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (mMediaController != null) {
            mMediaController.show();
        }
        if (videoViewCallback != null) {
            videoViewCallback.onScaleChange(fullscreen);
        }
    }
}
