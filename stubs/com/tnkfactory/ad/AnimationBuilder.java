// Stand-in for the Tnk ad SDK: the ad view's show and close animations, a fade for every type.
package com.tnkfactory.ad;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class AnimationBuilder {
	static Animation animationForShowing(int type) {
		return fade(0f, 1f);
	}

	static Animation animationForClosing(int type) {
		return fade(1f, 0f);
	}

	private static Animation fade(float from, float to) {
		Animation animation = new AlphaAnimation(from, to);
		animation.setDuration(300);
		return animation;
	}
}
