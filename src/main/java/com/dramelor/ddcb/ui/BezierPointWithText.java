/*
 * Flying red "1" badge. The constructor adds the view to the activity's decor view at a fixed size
 * and computes start, control and end points from the two views' window positions.
 * startBeizerAnimation then moves it along a quadratic Bézier curve over 500 ms, removes it and
 * calls the listener. setOnAnimCompletedListener must be called before the animation ends.
 */
package com.dramelor.ddcb.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 加入购物车时的小红点：沿二阶贝塞尔曲线从加号飞到购物车红点
 */
public class BezierPointWithText extends TextView {

	public interface AnimListener {
		void onAnimCompleted();
	}

	private ViewGroup rootView;
	private float startX, startY, controlX, controlY, endX, endY;
	private AnimListener animListener;

	/**
	 * @param activity 所在页面
	 * @param startView 起点（加号所在的 NumberSelectView，取其右端）
	 * @param endView 终点（购物车红点）
	 */
	public BezierPointWithText(Activity activity, View startView, View endView) {
		super(activity);
		// 20 dp converted to pixels; for example, density 3.0 gives 60 px.
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(Color.RED);
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("1");
		// The badge sits in the decor view, so it can move over the whole window, and its
		// positions come from getLocationInWindow.
		rootView = (ViewGroup) activity.getWindow().getDecorView();
		rootView.addView(this, new ViewGroup.LayoutParams(size, size));

		int[] start = new int[2];
		startView.getLocationInWindow(start);
		// Centres the dot in a square at the right end of startView whose side equals its height.
		// Example: left 100, width 300, height 60, size 60 gives 100 + 300 − 30 − 30 = 340.
		startX = start[0] + startView.getWidth() - startView.getHeight() / 2 - size / 2;
		startY = start[1] + startView.getHeight() / 2 - size / 2;
		int[] end = new int[2];
		endView.getLocationInWindow(end);
		endX = end[0] + endView.getWidth() / 2 - size / 2;
		endY = end[1] + endView.getHeight() / 2 - size / 2;
		// 控制点取在起点上方，形成抛物线
		controlX = (startX + endX) / 2;
		// 200 px above the higher of the two points, so the path arcs upward whichever end is
		// higher.
		controlY = Math.min(startY, endY) - 200;
		setX(startX);
		setY(startY);
	}

	public void setOnAnimCompletedListener(AnimListener animListener) {
		this.animListener = animListener;
	}

	/**
	 * 开始飞行动画，结束后移除自己并回调
	 */
	public void startBeizerAnimation() {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float t = (float) animation.getAnimatedValue();
				float u = 1 - t;
				// B(t) = u²·P0 + 2tu·P1 + t²·P2 with u = 1 − t. At t = 0.5, x = 0.25·startX +
				// 0.5·controlX + 0.25·endX.
				setX(u * u * startX + 2 * t * u * controlX + t * t * endX);
				setY(u * u * startY + 2 * t * u * controlY + t * t * endY);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				rootView.removeView(BezierPointWithText.this);
				// Called without a null check, so a listener must have been set.
				animListener.onAnimCompleted();
			}
		});
		animator.start();
	}
}
