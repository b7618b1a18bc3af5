package com.belnevia.main;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Animation time moves on a frame each time it is read, as it does between frames on a device, so an
 * animation that re-posts itself until its scroller ends (pull-to-refresh headers) ends while the test
 * clock stands still. Registered for every test in robolectric.properties.
 */
@Implements(AnimationUtils.class)
public class AnimationClockShadow {
	private static long frames;

	@Implementation
	protected static long currentAnimationTimeMillis() {
		return SystemClock.uptimeMillis() + 16 * ++frames;
	}
}
