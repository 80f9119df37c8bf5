package com.mimezo.sudizhushou;

import static com.mimezo.sudizhushou.AppRun.sampleCourier;
import static com.mimezo.sudizhushou.AppRun.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimezo.sudizhushou.activity.BNavigatorActivity;
import com.mimezo.sudizhushou.activity.NetworkGpsError;
import com.mimezo.sudizhushou.activity.OrderDetailActivity;
import com.mimezo.sudizhushou.activity.RefusalActivity;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.widget.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The Order tab: new orders, my orders and their steps, the detail with navigation, history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough that every row of a short list is laid out
public class OrderTest {

	/**
	 * A new server for each test; its orders and the courier record are seeded fresh.
	 */
	StandInServer server;

	@Before
	public void setUp() {
		server = AppRun.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Logs in, opens the Order tab, taps a row of its menu and opens the screen it starts. */
	Activity open(int menuRow) {
		Activity tabs = AppRun.loginAsSample();
		((RadioButton) tabs.findViewById(R.id.radio_button1)).setChecked(true);
		Activity menu = ((TabActivity) tabs).getLocalActivityManager().getCurrentActivity();
		ListView lv = (ListView) menu.findViewById(R.id.lv);
		// The click waits until the menu has laid out the wanted row.
		AppRun.waitFor(() -> lv.getChildCount() > menuRow);
		lv.performItemClick(lv.getChildAt(menuRow), menuRow, menuRow);
		return AppRun.follow();
	}

	/** Waits until the list has (re)loaded and every row is laid out. */
	static void settle(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// The list must be visible and have one child view for every adapter item. The tall
		// h2000dp screen makes that reachable for these short lists.
		AppRun.waitFor(() -> lv.getVisibility() == View.VISIBLE && lv.getAdapter() != null
				&& lv.getChildCount() == lv.getAdapter().getCount());
	}

	/** The list row that shows this order number, or null. */
	static View row(Activity a, String orderNum) {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// Only laid-out children are searched, so a row scrolled out of view reads as absent.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView no = (TextView) lv.getChildAt(i).findViewById(R.id.tvNo);
			// Rows without a tvNo are skipped. endsWith allows text in front of the number.
			if (no != null && no.getText().toString().endsWith(orderNum)) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	static void press(Activity a, String orderNum, int button) {
		// Throws NullPointerException when the order has no visible row.
		row(a, orderNum).findViewById(button).performClick();
	}

	String get(String orderNum, String key) {
		// The lock keeps this read from overlapping a request that the server is handling.
		synchronized (server.state()) {
			return order(server, orderNum).get(key).getAsString();
		}
	}

	String workState() {
		synchronized (server.state()) {
			return sampleCourier(server).get("workState").getAsString();
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void calls(Activity a, String number) {
		// Takes the next started activity off the queue, so successive calls see successive
		// intents.
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}

	@Test
	public void newOrdersListByTabAndAcceptMakesCourierBusy() {
		Activity a = open(0);
		settle(a);
		// The first tab lists 001 and 002 but not 003; button2 switches to the tab that holds 003.
		assertTrue(row(a, "SD20261215001") != null && row(a, "SD20261215002") != null && row(a, "SD20261215003") == null);
		a.findViewById(R.id.button2).performClick();
		AppRun.waitFor(() -> row(a, "SD20261215003") != null);
		assertNull(row(a, "SD20261215001"));
		press(a, "SD20261215003", R.id.tvSubmit);
		AppRun.confirm();
		// showedToast looks at every toast shown so far, so 接单成功 and 当前没有订单 can both be checked
		// whatever order they came in.
		AppRun.waitFor(() -> "繁忙".equals(workState()) && ShadowToast.showedToast("当前没有订单"));
		assertTrue(ShadowToast.showedToast("接单成功"));
		assertEquals("zhang", get("SD20261215003", "courier"));
		assertEquals("已接单", get("SD20261215003", "orderStatus"));
		settle(a);
		assertNull(row(a, "SD20261215003"));
	}

	@Test
	public void acceptOfAnOrderTakenMeanwhileFails() {
		Activity a = open(0);
		settle(a);
		// Another courier takes 001 after the list was shown, so the app still offers it.
		synchronized (server.state()) {
			order(server, "SD20261215001").addProperty("orderStatus", "已接单");
			order(server, "SD20261215001").addProperty("courier", "li");
		}
		press(a, "SD20261215001", R.id.tvSubmit);
		AppRun.confirm();
		AppRun.waitFor(() -> ShadowToast.showedToast("接单失败"));
		settle(a);
		// The reloaded list drops 001, the server keeps li as its courier, and the sample courier
		// stays 空闲.
		assertNull(row(a, "SD20261215001"));
		assertEquals("li", get("SD20261215001", "courier"));
		assertEquals("空闲", workState());
	}

	/** Presses a row's button, confirms, and waits for the server and the reloaded list. */
	void step(Activity a, String orderNum, int button, String status) {
		press(a, orderNum, button);
		AppRun.confirm();
		// Waits for the server's status first, then for the toast and the row. A row that has left
		// the list also passes.
		AppRun.waitFor(() -> status.equals(get(orderNum, "orderStatus")));
		AppRun.waitFor(() -> {
			View r = row(a, orderNum);
			return ShadowToast.showedToast("修改成功") && (r == null || AppRun.screen(r).contains("订单状态：" + status));
		});
		settle(a);
	}

	@Test
	public void myOrdersMoveOneStepAtATime() {
		synchronized (server.state()) {
			// Assigning 001 to the sample courier puts it into my orders, so it can be cancelled
			// below.
			order(server, "SD20261215001").addProperty("orderStatus", "已接单");
			order(server, "SD20261215001").addProperty("courier", "zhang");
		}
		Activity a = open(1);
		settle(a);
		step(a, "SD20261215004", R.id.tvSubmit, "已收件");
		// After 已收件 the app asks whether to call the recipient; confirming calls 004's recipient.
		assertEquals("是否呼叫收件人？", ((TextView) AppRun.latestDialog().findViewById(R.id.tvContent)).getText().toString());
		AppRun.confirm();
		calls(a, "13800138204");
		// The buttons move one step each: btCancelOrder marks 已送达, btOrderDetail marks 已签收, and
		// btOrderCancel cancels.
		step(a, "SD20261215005", R.id.btCancelOrder, "已送达");
		step(a, "SD20261215006", R.id.btOrderDetail, "已签收");
		step(a, "SD20261215001", R.id.btOrderCancel, "已取消");
		// A signed order leaves the list of open orders.
		assertNull(row(a, "SD20261215006"));
		press(a, "SD20261215005", R.id.btCall);
		AppRun.confirm();
		calls(a, "13800138205");
	}

	/** An appointment row's view, recycled for the ordinary order at position, shows its time in the row's colour. */
	static void assertOnlyAppointmentTimeIsRed(ListView lv, View appointment, int position, String orderNum) {
		int red = lv.getResources().getColor(R.color.red), dark = lv.getResources().getColor(R.color.dark);
		assertEquals(red, ((TextView) appointment.findViewById(R.id.tvTime)).getCurrentTextColor());
		// getView is handed the appointment row's view for another position, the way the list
		// recycles rows. This checks that the red colour is reset and not carried over.
		View recycled = lv.getAdapter().getView(position, appointment, lv);
		assertTrue(((TextView) recycled.findViewById(R.id.tvNo)).getText().toString().endsWith(orderNum));
		assertEquals(dark, ((TextView) recycled.findViewById(R.id.tvTime)).getCurrentTextColor());
	}

	@Test
	public void myOrdersShowOnlyAppointmentTimesInRed() {
		Activity a = open(1);
		settle(a);
		// 006 is the appointment order; position 0 holds 004, an ordinary one.
		assertOnlyAppointmentTimeIsRed((ListView) a.findViewById(R.id.lv), row(a, "SD20261215006"), 0, "SD20261215004");
	}

	@Test
	public void refreshWhileMyOrdersLoadKeepsMyOrders() throws Exception {
		Activity a = open(1);
		settle(a);
		// Both refresh taps land while the first request is stalled by the lock.
		synchronized (server.state()) { // the server's lock: the second tap comes while the first loads
			a.findViewById(R.id.btPatch).performClick();
			a.findViewById(R.id.btPatch).performClick();
		}
		settle(a);
		// Gives any late reply time to arrive; afterwards the list must still be my orders.
		Thread.sleep(500); // any further answer arrives
		settle(a);
		// 004's row still has btOrderCancel, and 006 is still listed without the empty-list toast.
		assertTrue(row(a, "SD20261215004").findViewById(R.id.btOrderCancel) != null);
		assertTrue(row(a, "SD20261215006") != null && !ShadowToast.showedToast("当前没有订单"));
	}

	@Test
	public void eachStepIsRefusedFromAnyOtherStatus() {
		Activity a = open(1);
		settle(a);
		// The orders JSON is kept as text so that any change at all would show.
		String before = server.state().getAsJsonArray("orders").toString();
		Dialog dialog = AppRun.latestDialog();
		// Each case is an order, a button and the expected toast. 004 is seeded 已接单, so it cannot
		// be delivered, signed or refused. 005 is 已收件, so it can be neither picked up nor
		// cancelled.
		Object[][] cases = {{"SD20261215004", R.id.btCancelOrder, "当前状态不能标记已送达"},
				{"SD20261215004", R.id.btOrderDetail, "当前状态不能标记已签收"},
				{"SD20261215004", R.id.btOrderNo, "当前状态不能标记拒签"},
				{"SD20261215005", R.id.tvSubmit, "当前状态不能标记已收件"},
				{"SD20261215005", R.id.btOrderCancel, "当前状态不能取消订单！"}};
		for (Object[] c : cases) {
			press(a, (String) c[0], (Integer) c[1]);
			assertEquals(c[2], toast());
		}
		// No dialog, no started activity and an unchanged server: every refusal happened inside
		// the app.
		assertSame(dialog, AppRun.latestDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(before, server.state().getAsJsonArray("orders").toString());
	}

	@Test
	public void refusalNeedsAReasonAndSendsIt() {
		Activity a = open(1);
		settle(a);
		press(a, "SD20261215006", R.id.btOrderNo);
		// Peeking leaves the intent queued, so follow can still open the refusal screen.
		Intent asked = shadowOf(a).peekNextStartedActivityForResult().intent;
		Activity refusal = AppRun.follow();
		assertTrue(refusal instanceof RefusalActivity);
		Dialog dialog = AppRun.latestDialog();
		// An empty remark is refused with a toast and no dialog.
		refusal.findViewById(R.id.btSubmit).performClick();
		assertEquals("必须填写拒签理由", toast());
		assertSame(dialog, AppRun.latestDialog());
		((EditText) refusal.findViewById(R.id.etRemark)).setText("收件人拒收，包装破损");
		refusal.findViewById(R.id.btSubmit).performClick();
		AppRun.confirm();
		AppRun.waitFor(refusal::isFinishing);
		assertEquals("提交成功", toast());
		assertEquals("拒签", get("SD20261215006", "orderStatus"));
		assertEquals("收件人拒收，包装破损", get("SD20261215006", "reason"));
		// The refusal screen ends with result code 1, which is then handed back to the list.
		assertEquals(1, shadowOf(refusal).getResultCode());
		// Results are passed back by hand. The list then reloads without 006, while 005 stays.
		shadowOf(a).receiveResult(asked, 1, new Intent());
		AppRun.waitFor(() -> row(a, "SD20261215006") == null && row(a, "SD20261215005") != null);
	}

	@Test
	public void stepWhileOfflineSendsNothingAndShowsNetworkError() {
		Activity a = open(1);
		settle(a);
		// A null active network makes the confirmed step open the network error screen.
		shadowOf((ConnectivityManager) a.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		press(a, "SD20261215005", R.id.btCancelOrder);
		AppRun.confirm();
		assertTrue(AppRun.follow() instanceof NetworkGpsError);
		assertEquals("已收件", get("SD20261215005", "orderStatus"));
	}

	@Test
	public void noOpenOrdersSaysSoAndSetsIdle() {
		synchronized (server.state()) {
			// The courier is 繁忙 and every open order now belongs to li, so my orders is empty.
			// Opening it must reset the courier to 空闲.
			sampleCourier(server).addProperty("workState", "繁忙");
			for (String n : new String[] {"SD20261215004", "SD20261215005", "SD20261215006"}) {
				order(server, n).addProperty("courier", "li");
			}
		}
		open(1);
		AppRun.waitFor(() -> "空闲".equals(workState()));
		assertTrue(ShadowToast.showedToast("当前没有订单"));
	}

	/**
	 * Adds 12 copies of an order, numbered SD2026121<day>011 on, opens the menu row's list and
	 * scrolls to the end of its first page of 10, which asks for the next page.
	 */
	Activity scrolledToTheEndOfPageOne(String copied, int day, int menuRow) {
		synchronized (server.state()) {
			for (int i = 1; i <= 12; i++) {
				JsonObject copy = order(server, copied).deepCopy();
				// For day 6, i = 12 gives keyNum "K622" and an orderNum ending in "16022", the row
				// the test waits for.
				copy.addProperty("keyNum", "K" + day + (10 + i));
				copy.addProperty("orderNum", "SD2026121" + day + "0" + (10 + i));
				server.state().getAsJsonArray("orders").add(copy);
			}
		}
		Activity a = open(menuRow);
		LoadMoreListView lv = (LoadMoreListView) a.findViewById(R.id.lv);
		// The first page holds 10 orders.
		AppRun.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
		// first 4 plus 6 visible reaches the total of 10; the idle state that follows asks for the
		// next page.
		lv.onScroll(lv, 4, 6, 10);
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		return a;
	}

	@Test
	public void myOrdersLoadTheNextPageAtTheEnd() {
		Activity a = scrolledToTheEndOfPageOne("SD20261215004", 6, 1);
		LoadMoreListView lv = (LoadMoreListView) a.findViewById(R.id.lv);
		// Three open orders plus 12 copies make 15, and both pages are in, so no loading footer
		// remains.
		AppRun.waitFor(() -> lv.getAdapter().getCount() == 15);
		assertEquals(0, lv.getFooterViewsCount());
		lv.setSelection(14);
		AppRun.waitFor(() -> row(a, "SD20261216022") != null);
		// Scrolling to the end again (9 + 6 = 15) adds no footer, because no page is left to ask
		// for.
		lv.onScroll(lv, 9, 6, 15);
		assertEquals(0, lv.getFooterViewsCount());
	}

	@Test
	public void newOrdersLoadTheNextPageAtTheEnd() {
		Activity a = scrolledToTheEndOfPageOne("SD20261215002", 7, 0);
		LoadMoreListView lv = (LoadMoreListView) a.findViewById(R.id.lv);
		// The two orders on the first new-orders tab plus 12 copies of 002 make 14.
		AppRun.waitFor(() -> lv.getAdapter().getCount() == 14 && lv.getFooterViewsCount() == 0);
		lv.setSelection(13);
		AppRun.waitFor(() -> row(a, "SD20261217022") != null);
		// 004 is one of the courier's own orders and must not appear in the new-orders pages.
		assertNull(row(a, "SD20261215004"));
	}

	@Test
	public void detailShowsTheOrderCallsAndNavigatesToEachParty() {
		// A known position gives the route a starting point.
		App.GPS = "114.0579,22.5431";
		Activity a = open(1);
		settle(a);
		row(a, "SD20261215006").performClick();
		Activity d = AppRun.follow();
		assertTrue(d instanceof OrderDetailActivity);
		String shown = AppRun.screen(d);
		for (String s : new String[] {"SD20261215006", "2026-12-14 20:15:00", "2026-12-15 07:30:00", "预约", "已送达",
				"未结算", "到付", "16.00", "120.00", "1.5", "7.1", "电动车", "鲜花一束", "许先生", "13800138106",
				"深圳市福田区香蜜湖路1号", "林女士", "13800138206", "深圳市福田区上步中路1001号"}) {
			assertTrue(s, shown.contains(s));
		}
		d.findViewById(R.id.btn_call1).performClick();
		AppRun.confirm();
		calls(d, "13800138106");
		d.findViewById(R.id.btn_call2).performClick();
		AppRun.confirm();
		calls(d, "13800138206");
		d.findViewById(R.id.btn_map1).performClick();
		Activity nav = AppRun.follow();
		assertTrue(nav instanceof BNavigatorActivity);
		String route = AppRun.screen(nav);
		// The route shows latitude first, so GPS "114.0579,22.5431" appears as (22.5431,114.0579).
		// Only the leading digits of the sender's coordinates are matched, so longer decimals
		// still pass.
		assertTrue(route, route.contains("起点：当前位置 (22.5431,114.0579)") && route.contains("终点：寄件人位置 (22.54071")
				&& route.contains(",114.02533"));
		d.findViewById(R.id.btn_map2).performClick();
		route = AppRun.screen(AppRun.follow());
		assertTrue(route, route.contains("终点：收件人位置 (22.54338") && route.contains(",114.08559"));
	}

	@Test
	public void historyListsClosedOrdersAndOpensTheirDetail() {
		synchronized (server.state()) {
			// Signing 006 moves it into history.
			order(server, "SD20261215006").addProperty("orderStatus", "已签收");
		}
		Activity h = open(2);
		AppRun.waitFor(() -> row(h, "SD20261214001") != null && row(h, "SD20261215006") != null);
		String shown = AppRun.screen(h);
		assertTrue(shown.contains("SD20261214001") && shown.contains("订单状态：已签收") && !shown.contains("SD20261215004"));
		ListView lv = (ListView) h.findViewById(R.id.lv);
		// Position 1 holds the ordinary closed order, so the recycled view must lose the red
		// colour.
		assertOnlyAppointmentTimeIsRed(lv, row(h, "SD20261215006"), 1, "SD20261214001");
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Activity d = AppRun.follow();
		assertTrue(AppRun.screen(d).contains("书籍一箱"));
		// The order at row 1 is not an appointment, so its appointment block is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.layout_yuyue).getVisibility());
	}
}
