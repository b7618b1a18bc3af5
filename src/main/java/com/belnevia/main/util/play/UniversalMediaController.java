/*
 * Drives a player's control bar from a Handler loop: each SHOW_PROGRESS message reads position,
 * duration and buffer from the UniversalVideoView and reposts itself a second later. The seek bar
 * runs from 0 to 1000, thousandths of the duration, and dragging it seeks the player directly.
 * setMediaPlayer must run before anything shows; until then clicks and refreshes do nothing.
 * show() is the one entry that restarts the loop, and it is called after a drag, on play, pause,
 * prepare, completion and full-screen changes.
 */
package com.belnevia.main.util.play;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnevia.main.R;

import java.util.Locale;

/**
 * Control bar under a UniversalVideoView: play/pause, a seek bar with played and total time, and a
 * full-screen toggle. While attached it refreshes the bar once a second.
 */
public class UniversalMediaController extends FrameLayout implements View.OnClickListener {

    /**
     * The only message code the handler acts on.
     */
    private static final int SHOW_PROGRESS = 1;

    private UniversalVideoView mPlayer;
    private ImageButton mTurnButton;
    private TextView mScaleButton;
    private SeekBar mSeekBar;
    private TextView mHasPlayed;
    private TextView mDuration;
    /**
     * True while the thumb is held; it stops both the loop and setProgress so the refresh does not
     * pull the thumb back under the finger.
     */
    private boolean mDragging;

    /**
     * Uses the looper of the thread that builds the view; each message refreshes once and
     * reschedules itself unless a drag is under way, which leaves the loop stopped until show().
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_PROGRESS) {
                setProgress();
                if (!mDragging) {
                    sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
                }
            }
        }
    };

    public UniversalMediaController(Context context) {
        super(context);
        init(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.uvv_player_controller, this, true);
        mTurnButton = (ImageButton) view.findViewById(R.id.uvv_turn_button);
        mScaleButton = (TextView) view.findViewById(R.id.uvv_scale_button);
        mSeekBar = (SeekBar) view.findViewById(R.id.uvv_seekbar);
        mHasPlayed = (TextView) view.findViewById(R.id.uvv_has_played);
        mDuration = (TextView) view.findViewById(R.id.uvv_duration);
        mTurnButton.setOnClickListener(this);
        mScaleButton.setOnClickListener(this);
        // Progress is in thousandths, so a 90,000 ms video at progress 250 seeks to 90,000 * 250 /
        // 1000 = 22,500 ms.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made by setProgress are not from the user and must not seek, or each
                // refresh would seek to where the player already is.
                if (!fromUser || mPlayer == null) {
                    return;
                }
                long duration = mPlayer.getDuration();
                // A duration of 0 or less is treated as unknown, so nothing is seeked.
                if (duration > 0) {
                    long position = duration * progress / 1000L;
                    mPlayer.seekTo((int) position);
                    mHasPlayed.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // Stops the pending refresh so it cannot overwrite the drag.
                mHandler.removeMessages(SHOW_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                // Restarts the refresh loop that the drag stopped.
                show();
            }
        });
    }

    /**
     * Called from UniversalVideoView.setMediaController, which links both sides; it starts the
     * loop at once.
     */
    void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
        show();
    }

    /**
     * Brings the bar up to date and keeps it updating.
     */
    public void show() {
        updatePausePlay();
        if (mPlayer != null) {
            mScaleButton.setText(mPlayer.isFullscreen() ? "退出全屏" : "全屏");
        }
        // Removing first keeps a single loop running however often show() is called.
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }

    @Override
    public void onClick(View v) {
        if (mPlayer == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.uvv_turn_button) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
        } else if (id == R.id.uvv_scale_button) {
            mPlayer.setFullscreen(!mPlayer.isFullscreen());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so no further refreshes run for a detached view.
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    private void updatePausePlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mTurnButton.setImageResource(R.drawable.uvv_stop_btn);
        } else {
            mTurnButton.setImageResource(R.drawable.uvv_player_player_btn);
        }
    }

    private void setProgress() {
        if (mPlayer == null || mDragging) {
            return;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (duration > 0) {
            // The 1000L keeps the product in long; 30,000 ms of 120,000 ms gives 250.
            mSeekBar.setProgress((int) (1000L * position / duration));
            mDuration.setText(formatTime(duration));
        }
        // Buffer percentage 0–100 times 10 fits the 0–1000 scale.
        mSeekBar.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mHasPlayed.setText(formatTime(position));
        updatePausePlay();
    }

    /**
     * mm:ss, or hh:mm:ss from one hour on.
     */
    private static String formatTime(long millis) {
        // Example: 3,725,000 ms is 3725 s, shown as 01:02:05; 65,000 ms shows as 01:05.
        int totalSeconds = (int) (millis / 1000L);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
