/*
 * Builds a layout animation where each child of a view group fades in and scales up from zero over
 * 500 ms, with children starting in index order.
 */
package com.ct.ct10000.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;

public final class AnimationUtil {
	public static LayoutAnimationController createLayoutAnimation() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);
		animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, Animation.RELATIVE_TO_SELF);
		animation.setDuration(500);
		set.addAnimation(animation);
		// The 0.4 delay is a fraction of the set's 500 ms duration, so each child starts 200 ms
		// after the previous one.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.4f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}
}
