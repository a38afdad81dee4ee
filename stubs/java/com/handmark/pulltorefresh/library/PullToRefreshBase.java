/*
 * Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase
 * (not served from Maven Central). Written from GasFragment's calls: a vertical layout holding a
 * header, the scrolling view and a footer. Dragging down while the view is at its top (or up while
 * it is at its end), as Mode allows, past a threshold calls the OnRefreshListener2 until
 * onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The library's Mode also has MANUAL_REFRESH_ONLY, which this stub does not offer.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean start() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean end() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T mRefreshableView;
    protected FrameLayout mWrapper;
    /**
     * Plain centred TextViews grown by height stand in for the library's LoadingLayout views,
     * which show an arrow or spinner and are revealed by scrolling the whole layout.
     */
    private TextView mHeader, mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private final int mTouchSlop, mThreshold;
    private float mDownY;
    /** 1 拉下, -1 拉上, 0 未拉 */
    private int mPull;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = label(context);
        mFooter = label(context);
        mWrapper = new FrameLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private TextView label(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Only OnRefreshListener2 is accepted here; the library also has an overload taking the
     * single-callback OnRefreshListener.
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mRefreshableView.setEnabled(enabled);
    }

    /**
     * Header and footer drop to zero height at once; the library scrolls them back with an
     * animation.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        setHeight(mHeader, 0);
        setHeight(mFooter, 0);
    }

    /** 在顶部往下拉或在底部往上拉时开始 */
    private boolean startPull(float dy) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        if (dy > mTouchSlop && mMode.start() && !mRefreshableView.canScrollVertically(-1)) {
            mPull = 1;
        } else if (dy < -mTouchSlop && mMode.end() && !mRefreshableView.canScrollVertically(1)) {
            mPull = -1;
        }
        return mPull != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && (mPull != 0 || startPull(ev.getY() - mDownY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return isEnabled() && !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                if (mPull != 0 || startPull(dy)) {
                    int h = (int) Math.max(0, dy * mPull / 2);
                    boolean over = h >= mThreshold;
                    if (mPull > 0) {
                        mHeader.setText(over ? "松开刷新" : "下拉刷新");
                        setHeight(mHeader, h);
                    } else {
                        mFooter.setText(over ? "松开加载" : "上拉加载更多");
                        setHeight(mFooter, h);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pull = mPull;
                mPull = 0;
                if (pull != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && dy * pull / 2 >= mThreshold) {
                    mRefreshing = true;
                    if (pull > 0) {
                        mHeader.setText("正在刷新...");
                        setHeight(mHeader, mThreshold);
                        if (mListener != null) mListener.onPullDownToRefresh(this);
                    } else {
                        mFooter.setText("正在加载...");
                        setHeight(mFooter, mThreshold);
                        if (mListener != null) mListener.onPullUpToRefresh(this);
                    }
                } else if (!mRefreshing) {
                    onRefreshComplete();
                }
                return true;
        }
        return true;
    }

    private void setHeight(View v, int h) {
        v.getLayoutParams().height = h;
        v.requestLayout();
    }
}
