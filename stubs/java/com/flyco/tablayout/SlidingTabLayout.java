/*
 * Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout (not served from Maven Central).
 * Written from MyOrderActivity's calls: one equal-width tab per page title of the ViewPager's adapter,
 * a tab click selects its page, the selected tab (coloured, underlined) follows the pager.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends LinearLayout {

    private static final int SELECT_COLOR = 0xFF16B13C, UNSELECT_COLOR = 0xFF666666;
    private ViewPager mViewPager;
    private float mTextsize = 14f;
    private final Paint mPaint = new Paint();

    /**
     * This stub reads no layout attributes: the colours, text size and 2dp indicator are fixed
     * here, whereas the library styles them from its own XML attributes.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mPaint.setColor(SELECT_COLOR);
    }

    public void setViewPager(ViewPager vp) {
        mViewPager = vp;
        removeAllViews();
        for (int i = 0; i < vp.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(vp.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextsize);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        updateTabs();
    }

    public void setTextsize(float textsize) {
        mTextsize = textsize;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
        }
    }

    private int getCurrentTab() {
        return mViewPager.getCurrentItem();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == getCurrentTab() ? SELECT_COLOR : UNSELECT_COLOR);
        }
        invalidate();
    }

    /** 选中标签下的指示线 */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mViewPager == null ? null : getChildAt(getCurrentTab());
        if (tab != null) {
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), mPaint);
        }
    }
}
