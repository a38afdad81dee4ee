/*
 * Draws a minus icon on the left, the current count in the middle and a plus icon on the right,
 * and lets taps on the outer thirds change the count. The constructor loads both icons and scales
 * them to 80%. onSizeChanged derives the center point, the width of one third and the text size,
 * which onDraw and onTouchEvent then rely on. Each change to the count goes through invalidate so
 * the view redraws, and taps also notify the registered listener. While the count is 0, only the
 * plus icon is drawn.
 */
package com.dramelor.ddcb.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dramelor.ddcb.R;
import com.dramelor.ddcb.activity.BuyOilActivity;

/**
 * 数量选择View
 */
public class NumberSelectView extends View {

	// 中心点坐标
	private int cX;
	private int cY;

	private Paint mainPaint;
	private Paint textPaint;
	private Bitmap bitReduce, bitPlus;
	/**
	 * Starts at 0. setReduceCount never takes it below 0, but setCount stores any value as given.
	 */
	private int count = 0;
	private int w, h;
	/**
	 * One third of the width, set in onSizeChanged. Before the first size change both this and w
	 * are 0, so no tap region matches.
	 */
	private int oneblock = 0;
	private Context context;

	public NumberSelectView(Context context) {
		this(context, null);

	}

	public NumberSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public NumberSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		Bitmap SbitPlus = BitmapFactory.decodeResource(context.getResources(), R.drawable.jia);
		Bitmap SbitReduce = BitmapFactory.decodeResource(context.getResources(), R.drawable.jian);
		Matrix matrix = new Matrix();
		// 缩小图片大小的倍数
		matrix.postScale(0.8f, 0.8f);

		// Both icons are rescaled once here, so a 50 px source icon is drawn at about 40 px.
		bitReduce = Bitmap.createBitmap(SbitReduce, 0, 0, SbitReduce.getWidth(), SbitReduce.getHeight(), matrix, true);
		bitPlus = Bitmap.createBitmap(SbitPlus, 0, 0, SbitPlus.getWidth(), SbitPlus.getHeight(), matrix, true);

		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);

		mainPaint = new Paint();
		mainPaint.setColor(Color.BLACK);
		mainPaint.setAntiAlias(true);


	}

	public void setPlusCount() {
		count++;
		invalidate();
	}

	/**
	 * The count stops at zero; the view only redraws when the count actually changed.
	 */
	public void setReduceCount() {
		if (count != 0) {
			count--;
			invalidate();
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.w = w;
		this.h = h;
		this.cX = w / 2;
		this.cY = h / 2;
		// For a 300 by 80 view, oneblock is 100, so taps at x 1 to 99 decrement and taps at 201 to
		// 299 increment. The text size becomes 40.
		this.oneblock = w / 3;
		textPaint.setTextSize(this.cY);
	}

	private NSVViewClickListener viewClickListener;

	public interface NSVViewClickListener {

		public abstract void onViewReduceClick(NumberSelectView NSview);

		public abstract void onViewPlusClick(NumberSelectView NSview);

		public abstract void onViewMiddleClick(NumberSelectView NSview);
	}

	public void setOnViewListener(NSVViewClickListener viewClickListener) {
		this.viewClickListener = viewClickListener;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is acted on. Every event is still passed to super afterwards. Taps
		// exactly on x = oneblock or x = 2 * oneblock match no region.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int X = (int) event.getX();
			// 判断点击区域
			if (X > 0 && X < oneblock) {
				// The listener is told about a decrement only when one really happened.
				if (count != 0) {
					setReduceCount();
					viewClickListener.onViewReduceClick(this);
				}
			} else if (X > oneblock * 2 && X < w) {
				// Increments only while both counts read from BuyOilActivity are below 500.
				if (BuyOilActivity.getCommondyCount() < 500&&BuyOilActivity.getCommondycount() < 500 ) {
					setPlusCount();
					viewClickListener.onViewPlusClick(this);
				}
			} else if (X > oneblock && X < oneblock * 2) {

			}
			break;

		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count != 0) {
			// The count is shifted left by half the text size and down by a third of it so it sits
			// roughly centered. With cY 40 and text size 40, it is drawn at x = cX - 20 with the
			// baseline near y = 53.
			canvas.drawText(count + "", cX - textPaint.getTextSize() / 2, cY + textPaint.getTextSize() / 3, textPaint);
			canvas.drawBitmap(bitReduce, 0, cY - bitReduce.getHeight() / 2, mainPaint);
		}
		// cX * 2 stands in for the width, so the plus icon is right-aligned. For an odd width such
		// as 301 it ends at 300.
		canvas.drawBitmap(bitPlus, cX * 2 - bitPlus.getWidth(), cY - bitPlus.getHeight() / 2, mainPaint);
	}

}
