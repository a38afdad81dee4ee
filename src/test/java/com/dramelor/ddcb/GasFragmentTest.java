/*
 * Drives the home screen's station list against the test server. It starts in Zhengzhou, pulls up
 * for the next page, pulls down to refresh, picks fuel and sort order from the title-bar popups,
 * and taps a station. Each list step sends a retail/retail request. retailRequest(n) waits until
 * the n-th such request exists, counting the startup load as 1, so each test numbers its calls in
 * the order it triggers them. Touches are real MotionEvent sequences sent to the
 * PullToRefreshListView, after setSelection and a main-looper idle have placed the list at its top
 * or bottom edge.
 */
package com.dramelor.ddcb;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramelor.ddcb.activity.GasitemInfoActivity;
import com.dramelor.ddcb.activity.LoginActivity;
import com.dramelor.ddcb.activity.MainActivity;
import com.dramelor.ddcb.model.GasstationInfo;
import com.dramelor.ddcb.utils.SPUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GasFragmentTest extends AppTest {

    /**
     * Set by startInZhengzhou; every helper below reads these fields, so each test must call it
     * first.
     */
    private MainActivity activity;
    private PullToRefreshListView gaslist;

    /** 在郑州启动首页，等油站列表出来 */
    private void startInZhengzhou() throws Exception {
        activity = startMain(34.7466, 113.6254);
        String request = waitRequest("retail/retail");
        // The first page is requested with pageindex=1, youhao=2 and orderby=3 at the given
        // coordinates; later steps check which of these change.
        assertTrue(request, request.contains("pageindex=1&") && request.contains("youhao=2&")
                && request.contains("orderby=3&") && request.contains("lat=34.7466&") && request.contains("lon=113.6254&"));
        gaslist = (PullToRefreshListView) activity.findViewById(R.id.gas_list);
    }

    private ListView list() {
        // The adapter items are the GasstationInfo rows that row() casts.
        return gaslist.getRefreshableView();
    }

    private GasstationInfo row(int i) {
        return (GasstationInfo) list().getAdapter().getItem(i);
    }

    /** 手指在列表上从 fromY 拖到 toY 再松开 */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = gaslist.getWidth() / 2f;
        gaslist.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            // Four evenly spaced moves 10 ms apart: drag(10, 410) moves to y = 110, 210, 310, 410
            // and lifts at 410 at t+50. Starting near the bottom with a smaller toY pulls up
            // instead.
            gaslist.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 4, 0));
        }
        gaslist.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** 等到 retail/retail 的第 n 条请求的回答处理完，返回这条请求 */
    private static String retailRequest(final int n) throws Exception {
        // Waiting on the count first keeps waitRequest from handing back an earlier retail/retail
        // request while the new one is still pending.
        waitFor(() -> count() >= n);
        return waitRequest("retail/retail");
    }

    private static int count() {
        int n = 0;
        // The "?" in the prefix limits the count to requests for retail/retail itself carrying a
        // query.
        for (String r : server.requests()) if (r.startsWith("retail/retail?")) n++;
        return n;
    }

    /** 点标题栏的 id 打开弹窗，点第 item 项 */
    private void choose(int id, int item, String... expected) {
        activity.findViewById(id).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's first child is the options ListView; its items must match expected in count
        // and order before item is clicked.
        ListView items = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertEquals(expected.length, items.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], items.getAdapter().getItem(i));
        shadowOf(items).performItemClick(item);
        // Choosing an item must close the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void gasListFiltersSortsRefreshesAndLoadsMore() throws Exception {
        startInZhengzhou();
        assertEquals(10, list().getAdapter().getCount());
        // 上拉加载第 2 页（郑州共 13 个油站）
        list().setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(gaslist.getHeight() - 10, gaslist.getHeight() - 410);
        assertTrue(retailRequest(2).contains("pageindex=2&"));
        // Zhengzhou has 13 stations, so page 2 appends the remaining 3: 10 + 3 = 13.
        assertEquals(13, list().getAdapter().getCount());
        // 下拉刷新回到第 1 页
        list().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(10, 410);
        assertTrue(retailRequest(3).contains("pageindex=1&"));
        // A refresh replaces the rows with page 1 instead of appending, so the count drops back to
        // 10.
        assertEquals(10, list().getAdapter().getCount());
        // 油号：只看 95#
        choose(R.id.maintitle_oilnum, 2, "全部油号", "92#汽油", "95#汽油", "0#柴油", "98#汽油");
        String request = retailRequest(4);
        assertTrue(request, request.contains("youhao=3&") && request.contains("pageindex=1&"));
        assertEquals(9, list().getAdapter().getCount());
        assertEquals("95#汽油", ((TextView) activity.findViewById(R.id.oilnum)).getText().toString());
        // The header shows the chosen fuel and its market price.
        assertEquals("￥7.53/升", ((TextView) activity.findViewById(R.id.marketprice)).getText().toString());
        // 排序：价格最低
        choose(R.id.maintitle_sort, 1, "距离最近", "价格最低");
        request = retailRequest(5);
        assertTrue(request, request.contains("orderby=2&") && request.contains("youhao=3&"));
        assertEquals("价格最低", ((TextView) activity.findViewById(R.id.sort_txt)).getText().toString());
        assertEquals("中石化郑东新区加油站", row(0).getName());
        // Order is checked pairwise over the 9 rows: each price must not exceed the next one.
        for (int i = 1; i < 9; i++) assertTrue(row(i - 1).getPrice() <= row(i).getPrice());
    }

    /** 加载更多失败后可以再拉同一页；之后下拉刷新得到空列表就显示空列表 */
    @Test
    public void failedLoadMoreRetriesAndEmptyRefreshShowsEmpty() throws Exception {
        startInZhengzhou();
        list().setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the next retail/retail request fails. The retry still asks for page 2 and appends 3
        // rows, so a failed load must not advance the page.
        server.failNext("retail/retail");
        drag(gaslist.getHeight() - 10, gaslist.getHeight() - 410);
        assertTrue(retailRequest(2).contains("pageindex=2&"));
        assertEquals(10, list().getAdapter().getCount());
        drag(gaslist.getHeight() - 10, gaslist.getHeight() - 410);
        assertTrue(retailRequest(3).contains("pageindex=2&"));
        assertEquals(13, list().getAdapter().getCount());
        // 设备到了没开通的城市，下拉刷新
        SPUtil.put(app, "Latitude", "39.9042");
        SPUtil.put(app, "Longitude", "116.4074");
        list().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(10, 410);
        assertTrue(retailRequest(4).contains("pageindex=1&"));
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void stationOpensDetailWhenLoggedInElseLogin() throws Exception {
        startInZhengzhou();
        shadowOf(list()).performItemClick(0);
        // When logged out, a tap goes to LoginActivity instead of the detail screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        login();
        shadowOf(list()).performItemClick(0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GasitemInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen receives the tapped row as a serializable extra; row 0 is the station
        // with id 1.
        GasstationInfo info = (GasstationInfo) intent.getSerializableExtra("gasstationInfo");
        assertEquals("中石化金水路加油站", info.getName());
        assertEquals(1, info.getStatestation_id());
    }
}
