/*
 * A vertical scrolling picker that pads the item list with offset blank rows at each end, so the
 * chosen row sits in the middle slot of a window exactly 2*offset+1 rows tall. setItems builds one
 * TextView per padded item and takes the row height from the first one it measures. Scrolling
 * recolours the middle row, and lifting a finger starts a task that waits for the scroll to
 * settle, snaps to the nearest row and reports it. selectedIndex counts in the padded list, so a
 * caller subtracts offset to get the index in its own list.
 */
package com.dramelor.ddcb.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器
 * 上下各补 offset 个空项，选中项始终在中间一格
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		/**
		 * @param selectedIndex 选中项的角标（从 offset 开始计数）
		 * @param item 选中项
		 */
		void onSelected(int selectedIndex, String item);
	}

	private LinearLayout views;
	private List<String> items = new ArrayList<>();
	private int offset = 1;// 偏移量（最前面和最后面补的空项数）
	private int selectedIndex = 1;
	private int itemHeight = 0;
	private int initialY;
	private Paint linePaint;
	private OnWheelViewListener onWheelViewListener;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#cccccc"));
	}

	/**
	 * Call this before setItems: the padding is added with the offset current at that time, and
	 * changing it afterwards breaks the mapping between padded and caller indexes.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * 设置选项，默认选中第一项
	 */
	public void setItems(List<String> list) {
		items.clear();
		items.addAll(list);
		// Each pass adds one blank at the front and one at the back; with offset 1, the items A
		// and B become "", A, B, "".
		for (int i = 0; i < offset; i++) {
			items.add(0, "");
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			TextView tv = new TextView(getContext());
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setSingleLine(true);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			tv.setGravity(Gravity.CENTER);
			int padding = (int) (15 * getResources().getDisplayMetrics().density);
			tv.setPadding(padding, padding, padding, padding);
			tv.setText(item);
			// The height is measured once, from the first row, and kept across later setItems
			// calls; every row gets the same padding and text size, so one height fits all.
			if (itemHeight == 0) {
				tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = tv.getMeasuredHeight();
			}
			views.addView(tv);
		}
		// At scroll 0 the middle slot shows padded index offset, which is the caller's first item.
		selectedIndex = offset;
		scrollTo(0, 0);
		refreshItemView(0);
		requestLayout();
	}

	/**
	 * 选中项在选项列表中的角标，从 0 开始
	 */
	public int getSeletedIndex() {
		// Example: with offset 1 and selectedIndex 3 this returns 2, the caller's third item.
		return selectedIndex - offset;
	}

	public String getSeletedItem() {
		return items.get(selectedIndex);
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemHeight > 0) {
			// With offset 1 and 60px rows the view is forced to 180px, exactly three rows; until a
			// row has been measured, the parent's height spec is used unchanged.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Records the position at lift; a fling may still be moving, which scrollerTask checks
			// for.
			initialY = getScrollY();
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 滚动停止后对齐到最近的一项并回调
	 */
	private Runnable scrollerTask = new Runnable() {
		@Override
		public void run() {
			int newY = getScrollY();
			// Still moving: compare again 50 ms later, until two readings in a row match.
			if (initialY != newY) {
				initialY = newY;
				postDelayed(scrollerTask, 50);
				return;
			}
			// Example: 60px rows and scrollY 95 give round(1.58) = 2, so the wheel snaps to 120
			// and selects padded index 2 + offset. A listener must be set before the user scrolls,
			// because it is called without a null check.
			int position = Math.round((float) newY / itemHeight);
			smoothScrollTo(0, position * itemHeight);
			selectedIndex = position + offset;
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	};

	/**
	 * 中间一格的文字高亮
	 */
	private void refreshItemView(int y) {
		if (itemHeight == 0) {
			return;
		}
		// Uses the same rounding as the snap, so the highlighted row is the one the wheel will
		// settle on.
		int position = Math.round((float) y / itemHeight) + offset;
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			tv.setTextColor(i == position ? Color.parseColor("#333333") : Color.parseColor("#bbbbbb"));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 选中框的上下两条线
		int top = getScrollY() + itemHeight * offset;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}
}
