/*
 * A TextView that shows an integer count, drawn as centred white digits on a red oval when the
 * layout gives it no background. plus and reduce step the count through setCount, which keeps the
 * field and the shown text in step; reduce stops at zero, while setCount stores any value as
 * given.
 */
package com.dramelor.ddcb.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 购物车上的红点数字
 */
public class RedPointText extends TextView {

	private int count = 0;

	public RedPointText(Context context) {
		this(context, null);
	}

	public RedPointText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 布局没有给样式时用红色圆点
		if (getBackground() == null) {
			GradientDrawable bg = new GradientDrawable();
			bg.setShape(GradientDrawable.OVAL);
			bg.setColor(Color.RED);
			setBackgroundDrawable(bg);
			setTextColor(Color.WHITE);
			setGravity(Gravity.CENTER);
		}
		// Shows the starting value 0 at once, so the badge never appears blank.
		setText(String.valueOf(count));
	}

	public void plus() {
		setCount(count + 1);
	}

	public void reduce() {
		if (count > 0) {
			setCount(count - 1);
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		setText(String.valueOf(count));
	}
}
