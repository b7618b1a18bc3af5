/*
 * Extends PLMediaPlayer so that playback drives an ImageView frame animation. start() plays the
 * animation resource on the bound view, while stop(), pause() and release() put back the static
 * drawable. setView must be called before start() for the animation to appear; with no view or a
 * zero animation id, start() only plays the audio.
 */
package com.belnevia.main.ui.activity.vaccinemanager;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.pili.pldroid.player.PLMediaPlayer;

public class MyPlMediaPlayer extends PLMediaPlayer {

    private View view;
    private int anim;
    private int originalDrawable;
    /**
     * Used to load the static drawable when the animation stops.
     */
    private Context context;

    public MyPlMediaPlayer(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Replaces any earlier binding without restoring the previously bound view's image.
     */
    public void setView(View view, int anim, int originalDrawable){
        this.view = view;
        this.anim = anim;
        this.originalDrawable = originalDrawable;
    }

    public View getView() {
        return view;
    }

    /**
     * Sets the animation as the background and clears the foreground image so the frames show
     * through. The view must be an ImageView, and the resource must inflate to an
     * AnimationDrawable, or the casts throw.
     */
    public void startAnim(View view, int anim){
        if(anim != 0 && view != null){
            view.setBackgroundResource(anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
            ((ImageView) view).setImageDrawable(null);
            animationDrawable.start();
        }
    }
    /**
     * The static image is restored in both branches. The background keeps the stopped animation
     * drawable, so it must be an AnimationDrawable or null for the cast.
     */
    public void stopAnim(View view, int viewOriginalResource, Context context) {
        if(null != view){
            AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
            if(animationDrawable !=null && animationDrawable.isRunning()){
                animationDrawable.stop();
                ((ImageView) view).setImageDrawable(ContextCompat.getDrawable(context, viewOriginalResource));
            }else {
                ((ImageView) view).setImageDrawable(ContextCompat.getDrawable(context, viewOriginalResource));
            }
        }
    }

    @Override
    public void release() {
        super.release();
        stopAnim(this.view, originalDrawable, context);
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        startAnim(this.view, this.anim);
    }

    @Override
    public void stop() throws IllegalStateException {
        // The animation is stopped before the native stop call.
        stopAnim(this.view, originalDrawable, this.context);
        super.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        stopAnim(this.view, originalDrawable, context);
        super.pause();
    }
}
