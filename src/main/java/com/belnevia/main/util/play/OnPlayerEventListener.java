/*
 * Callbacks for player publish state, timer milliseconds, pause and resume.
 */
package com.belnevia.main.util.play;

public interface OnPlayerEventListener {

    void onPublish(int state);

    void onTimer(long milliseconds);

    void onPlayerPause();

    void onPlayerResume();
}
