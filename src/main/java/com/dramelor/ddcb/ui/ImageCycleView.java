/*
 * Auto-advancing banner: a ViewPager fills the frame and a row of dots sits at the bottom centre.
 * setImageResources makes one dot per ad, installs a new adapter and schedules cycleTask, which
 * turns one page every 3 s and reschedules itself on the same Handler. A finger down pauses the
 * cycle, and up or cancel restarts the 3 s countdown. Detaching from the window cancels it. Image
 * loading and click handling go to the listener passed in with the ads.
 */
package com.dramelor.ddcb.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramelor.ddcb.model.AdvisetInfo;

import java.util.ArrayList;

/**
 * 广告轮播图，自动翻页，底部圆点指示
 */
public class ImageCycleView extends FrameLayout {

	public interface ImageCycleViewListener {
		/**
		 * 加载图片
		 */
		void displayImage(String imageURL, ImageView imageView);

		/**
		 * 点击图片
		 */
		void onImageClick(AdvisetInfo info, int position, View imageView);
	}

	/**
	 * Milliseconds between automatic page turns.
	 */
	private static final int CYCLE_DELAY = 3000;

	private ViewPager mViewPager;
	private LinearLayout mGroup;
	/**
	 * Starts empty, so cycleTask and the adapter see size 0 rather than null before
	 * setImageResources is called.
	 */
	private ArrayList<AdvisetInfo> infoList = new ArrayList<>();
	private ImageCycleViewListener mListener;
	/**
	 * Bound to the thread that builds the view, so posted tasks run on that thread.
	 */
	private Handler mHandler = new Handler();

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mGroup = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = dp(8);
		addView(mGroup, lp);
		// Keeps the dots in step with every page change, whether it comes from a swipe or from
		// cycleTask.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				refreshPoint(position);
			}
		});
	}

	/**
	 * 装入广告并开始轮播
	 */
	public void setImageResources(ArrayList<AdvisetInfo> list, ImageCycleViewListener listener) {
		// The list is kept by reference, not copied.
		infoList = list;
		mListener = listener;
		// Clearing first keeps the dot count equal to the ad count when this is called more than
		// once.
		mGroup.removeAllViews();
		for (int i = 0; i < infoList.size(); i++) {
			View point = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = lp.rightMargin = dp(3);
			mGroup.addView(point, lp);
		}
		// A new adapter on each call makes the pager rebuild its pages from the new list.
		mViewPager.setAdapter(new CyclePagerAdapter());
		refreshPoint(0);
		// Removing before posting leaves at most one pending task, so repeated calls do not stack
		// up and speed up the turns.
		mHandler.removeCallbacks(cycleTask);
		mHandler.postDelayed(cycleTask, CYCLE_DELAY);
	}

	/**
	 * 自动翻到下一页
	 */
	private Runnable cycleTask = new Runnable() {
		@Override
		public void run() {
			if (infoList.size() > 0) {
				// Wraps around: with 4 ads, page 3 goes to (3 + 1) % 4 = 0. With no ads the turn
				// is skipped, but the task still reschedules itself.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % infoList.size());
			}
			mHandler.postDelayed(cycleTask, CYCLE_DELAY);
		}
	};

	/**
	 * 手指按住时暂停轮播
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Cancelling on down stops a turn in the middle of a swipe. On up, the task is removed
		// again before posting so that two never stay pending.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mHandler.removeCallbacks(cycleTask);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			mHandler.removeCallbacks(cycleTask);
			mHandler.postDelayed(cycleTask, CYCLE_DELAY);
		}
		// The event is always passed on to the children, so swipes and clicks keep working.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Without this, the self-rescheduling task would keep running and hold the view after it
		// is detached.
		mHandler.removeCallbacks(cycleTask);
	}

	private void refreshPoint(int position) {
		for (int i = 0; i < mGroup.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// New drawables on each call: the selected dot is opaque white and the others are
			// white at alpha 0x80.
			dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80ffffff"));
			mGroup.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private int dp(int dp) {
		// For example, dp(8) at density 2.0 is 16 px; fractions are truncated.
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	private class CyclePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return infoList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by the ImageView itself, since instantiateItem returns it as the
			// key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured as final, so each page reports its own ad.
					mListener.onImageClick(infoList.get(position), position, v);
				}
			});
			container.addView(imageView);
			// mListener must be set; setImageResources assigns it along with the list before
			// creating the adapter.
			mListener.displayImage(infoList.get(position).getAdv_image(), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
