/*
 * Builds 300 ms property animators for a view without starting them, so callers must call start().
 * One shrinks both scale axes to 0.8 and back to 1 together, and the other fades alpha in from 0.1
 * to 1.
 */
package com.dramelor.ddcb.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 各类动画
 */
public class AnimUtils {
	
	/**
	 * 组件缩放动画
	 * @param view  目标view
	 */
	public static ValueAnimator getScaleAndRotateAnim(View view ){
		// Only scaleX and scaleY are animated; no rotation property is set.
		ValueAnimator objanim = ObjectAnimator.ofPropertyValuesHolder(view , 
				PropertyValuesHolder.ofFloat("scaleY", 1f,0.8f,1f),
				PropertyValuesHolder.ofFloat("scaleX", 1f,0.8f,1f));
		objanim.setDuration(300);
		
		return objanim;
	}
	
	/**
	 * 组件渐变动画
	 * @param view  目标view
	 */
	public static ValueAnimator getAlphaAnim(View view ){
		ValueAnimator objanim = ObjectAnimator.ofPropertyValuesHolder(view , 
				PropertyValuesHolder.ofFloat("alpha", 0.1f,1f) );
		
		objanim.setDuration(300);
		
		return objanim;
	}
}
