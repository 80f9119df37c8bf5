package com.mimezo.sudizhushou;

import static com.mimezo.sudizhushou.AppRun.sampleCourier;
import static com.mimezo.sudizhushou.AppRun.order;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.mimezo.sudizhushou.activity.CancelOrderActivity;
import com.mimezo.sudizhushou.activity.NetworkGpsError;
import com.mimezo.sudizhushou.activity.PatchOrderActivity;
import com.mimezo.sudizhushou.activity.SubmitOrderActivity;
import com.mimezo.sudizhushou.data.GetOrderListResult;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** 补单, 报单 and 销单 forms against the stand-in, and the older order list formats. */
@RunWith(RobolectricTestRunner.class)
public class OrderFormsTest {

	/**
	 * A new server for each test; orders and reports are read back from its state() JSON.
	 */
	StandInServer server;

	@Before
	public void startServer() {
		server = AppRun.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void patchOrderAddsAnOrderForTheCourier() {
		PatchOrderActivity form = open(PatchOrderActivity.class, null);
		type(form, R.id.etPhone, "13600000001");
		// Month 12 is passed as 12; pickTime converts it to DatePicker's zero-based month.
		pickTime(form, R.id.etCallDate, 2026, 12, 16, 9, 5);
		pickTime(form, R.id.etAppointmentDate, 2026, 12, 17, 14, 30);
		form.findViewById(R.id.etSource).performClick();
		// The source field starts a picker for a result. The test opens that intent itself and
		// hands the result back by hand with receiveResult, because Robolectric does not pass
		// results between activities on its own.
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		Activity sources = AppRun.open(pick);
		ListView lv = sources.findViewById(R.id.lv);
		// Row 1 of the source list is what becomes 呼叫中心 in the saved order.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		shadowOf(form).receiveResult(pick, shadowOf(sources).getResultCode(), shadowOf(sources).getResultIntent());
		assertTrue(sources.isFinishing());

		send(form, R.id.btSave, "是否补单？");
		AppRun.waitFor(form::isFinishing);
		assertEquals("补单成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// The added order is looked up under K1008; the refusal test checks that this same number
		// stays absent.
		JsonObject added = order(server, "K1008");
		assertEquals("zhang", str(added, "courier"));
		assertEquals("13600000001", str(added, "senderTel"));
		// Times are stored without zero padding: hour 9 and minute 5 become "9:5", while 14:30
		// needs no padding.
		assertEquals("2026-12-16 9:5", str(added, "creTime"));
		assertEquals("2026-12-17 14:30", str(added, "appiontTime"));
		assertEquals("呼叫中心", str(added, "source"));
	}

	@Test
	public void patchOrderRefusesBlankFieldsAndKeepsTheFormWhenTheServerRefuses() {
		PatchOrderActivity form = open(PatchOrderActivity.class, null);
		// Text of only spaces counts as blank, so the phone field is trimmed before the check.
		type(form, R.id.etPhone, "  ");
		refused(form, R.id.btSave, "客户电话不能为空");
		type(form, R.id.etPhone, "13600000001");
		refused(form, R.id.btSave, "呼叫时间不能为空");
		// Typing the text skips the picker; the blank check only needs some non-blank text.
		type(form, R.id.etCallDate, "2026-12-16 9:5");
		refused(form, R.id.btSave, "预约时间不能为空");
		type(form, R.id.etAppointmentDate, "2026-12-17 14:30");
		// From here on the server refuses whatever this form sends.
		passwordChangedElsewhere();
		send(form, R.id.btSave, "是否补单？");
		AppRun.waitFor(() -> "补单失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		assertEquals("13600000001", ((EditText) form.findViewById(R.id.etPhone)).getText().toString());
		// The refused patch added no order on the server.
		assertNull(order(server, "K1008"));
	}

	@Test
	public void submitOrderReportsTheFormWithTheOrdersNumbers() {
		// No extra is set by hand; the client, distance and address come from the order passed in.
		SubmitOrderActivity form = open(SubmitOrderActivity.class, sampleOrder("K1004"));
		// Only the fee is changed. The other reported values come from the extra; for example,
		// distance 14.2 comes from setMk.
		type(form, R.id.etFee, "20.00");
		send(form, R.id.btPatch, "是否报单？");
		AppRun.waitFor(form::isFinishing);
		assertEquals("报单成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// The first entry in the server's reports array is the one this form just sent.
		JsonObject report = server.state().getAsJsonArray("reports").get(0).getAsJsonObject();
		assertEquals("K1004", str(report, "orderNo"));
		assertEquals("13800138104", str(report, "clientNum"));
		assertEquals("14.2", str(report, "distance"));
		assertEquals("20.00", str(report, "fee"));
		assertEquals("深圳市南山区南海大道3025号", str(report, "endAddress"));
	}

	@Test
	public void submitOrderRefusesBlankFieldsAndKeepsTheFormWhenTheServerRefuses() {
		SubmitOrderActivity form = open(SubmitOrderActivity.class, sampleOrder("K1004"));
		// Each field is blanked in the order the form checks them, then refilled before the next
		// check.
		type(form, R.id.etClientName, " ");
		refused(form, R.id.btPatch, "客户名称不能为空");
		type(form, R.id.etClientName, "吴先生");
		type(form, R.id.etDistance, "");
		refused(form, R.id.btPatch, "里程不能为空");
		type(form, R.id.etDistance, "14.2");
		type(form, R.id.etFee, "");
		refused(form, R.id.btPatch, "费用不能为空");
		type(form, R.id.etFee, "18.00");
		passwordChangedElsewhere();
		send(form, R.id.btPatch, "是否报单？");
		AppRun.waitFor(() -> "报单失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		// The refused report left the reports array empty.
		assertEquals(0, server.state().getAsJsonArray("reports").size());
	}

	@Test
	public void cancelOrderSetsItCancelledWithReasonAndDescription() {
		CancelOrderActivity form = open(CancelOrderActivity.class, sampleOrder("K1004"));
		type(form, R.id.etReason, "客户取消");
		type(form, R.id.etDec, "客户改天再寄");
		send(form, R.id.btSave, "是否销单？");
		// The progress text 销单中. is the newest dialog right after confirming.
		assertTrue(AppRun.screen(AppRun.latestDialog().getWindow().getDecorView()).contains("销单中."));
		AppRun.waitFor(form::isFinishing);
		assertEquals("销单成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals("已取消", str(order(server, "K1004"), "orderStatus"));
		String reason = str(order(server, "K1004"), "reason");
		// reason holds both the reason and the description. Only their presence is checked, not
		// how they are joined.
		assertTrue(reason, reason.contains("客户取消") && reason.contains("客户改天再寄"));
	}

	@Test
	public void cancelOrderRefusesBlankFieldsAndOrdersNoLongerAccepted() {
		CancelOrderActivity form = open(CancelOrderActivity.class, sampleOrder("K1005"));
		// Both fields start empty, so the reason is the first field refused.
		refused(form, R.id.btSave, "销单原因不能为空");
		type(form, R.id.etReason, "客户取消");
		type(form, R.id.etDec, " ");
		refused(form, R.id.btSave, "销单说明不能为空");
		type(form, R.id.etDec, "客户改天再寄");
		send(form, R.id.btSave, "是否销单？");
		AppRun.waitFor(() -> "销单失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
		assertEquals("已收件", str(order(server, "K1005"), "orderStatus"));
	}

	@Test
	public void offlineCancelOpensTheNetworkErrorScreenAndSendsNothing() {
		CancelOrderActivity form = open(CancelOrderActivity.class, sampleOrder("K1004"));
		type(form, R.id.etReason, "客户取消");
		type(form, R.id.etDec, "客户改天再寄");
		// A null active network makes the app treat the device as offline when the send is
		// confirmed.
		shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		send(form, R.id.btSave, "是否销单？");
		Dialog progress = AppRun.latestDialog();
		Intent[] next = new Intent[1];
		// A one-slot array lets the lambda keep the intent it polled, because a lambda can only
		// capture effectively final locals.
		AppRun.waitFor(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
		assertEquals(NetworkGpsError.class.getName(), next[0].getComponent().getClassName());
		assertFalse(progress.isShowing());
		// K1004 keeps its seeded 已接单 status, so nothing reached the server.
		assertEquals("已接单", str(order(server, "K1004"), "orderStatus"));
	}

	@Test
	public void ordersFromTheOlderListFormats() {
		// Builds an Order element with only three children; every other field is left out.
		Element xml = DocumentHelper.createElement("Order");
		xml.addElement("ON").setText("SD20261215004");
		xml.addElement("CName").setText("吴先生");
		xml.addElement("ShopType").setText("1");
		GetOrderListResult fromXml = GetOrderListResult.parseFromXML(xml);
		assertEquals("SD20261215004", fromXml.getOn());
		assertEquals("吴先生", fromXml.getCname());
		assertEquals("1", fromXml.getShowtype());
		// A field whose element is missing from the XML reads back as null.
		assertNull(fromXml.getTf());
		// A null element gives a null result rather than an exception.
		assertNull(GetOrderListResult.parseFromXML(null));

		JsonObject json = new JsonObject();
		// Every key the JSON parser reads gets the value "v" plus the key's own name. That way
		// each getter shows which key it came from; for example, getCcm returns "vuserKeyNum".
		for (String key : ("OrderNum ClientNum DriverNum AppointmentTime StartTime StartAddress StartGps OrderSource "
				+ "OrderState SettleState SettleTime IsAutoOrder Remark ClientName ContactTime StopTime StopAddress StopGps "
				+ "TimerState WaitHours Mileage TotalFee CarNum CarModel CarState ReceiptTitle ReceiptContent LinkMain "
				+ "LinkTel LinkAddress PostCode userKeyNum CalcFee WaitTime CalcTime PreferentialFee CancelRemark "
				+ "CellPhone ShopType").split(" ")) {
			json.addProperty(key, "v" + key);
		}
		GetOrderListResult fromJson = GetOrderListResult.parseFromJSON(json);
		assertEquals("vOrderNum", fromJson.getOn());
		assertEquals("vuserKeyNum", fromJson.getCcm());
		assertEquals("vPreferentialFee", fromJson.getPf());
		assertEquals("vShopType", fromJson.getShowtype());
		assertNull(GetOrderListResult.parseFromJSON(null));
		// Unlike the XML parser, the JSON parser throws when a key is missing, as shown by
		// removing TotalFee.
		json.remove("TotalFee");
		assertThrows(RuntimeException.class, () -> GetOrderListResult.parseFromJSON(json));
	}

	/** Logs in as zhang (session and server address), then opens the form with its "order" extra. */
	private static <T extends Activity> T open(Class<T> type, GetOrderListResult order) {
		AppRun.loginAsSample();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		if (order != null) {
			intent.putExtra("order", order);
		}
		T form = Robolectric.buildActivity(type, intent).setup().get();
		// The loop body is empty because each call both tests for a started activity and removes
		// it.
		while (shadowOf(form).getNextStartedActivity() != null) {
			// drop what the login started: the tests look at what the form starts
		}
		return form;
	}

	/** Seeded K1004's client, destination, distance and fee under the given order number. */
	private static GetOrderListResult sampleOrder(String on) {
		// Copies the seeded order's client, address, distance (setMk) and fee (setTf) under any
		// order number.
		GetOrderListResult o = new GetOrderListResult();
		o.setOn(on);
		o.setCn("13800138104");
		o.setCname("吴先生");
		o.setPa("深圳市南山区南海大道3025号");
		o.setMk("14.2");
		o.setTf("18.00");
		return o;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the field, sets the DateTimeDialog and presses its 确定. */
	private static void pickTime(Activity a, int field, int y, int m, int d, int h, int min) {
		a.findViewById(field).performClick();
		// The newest dialog is the date-and-time picker that the field tap just opened.
		Dialog picker = AppRun.latestDialog();
		((DatePicker) picker.findViewById(R.id.dp)).updateDate(y, m - 1, d);
		((TimePicker) picker.findViewById(R.id.tp)).setHour(h);
		((TimePicker) picker.findViewById(R.id.tp)).setMinute(min);
		// Presses 确定, which writes the picked time into the field and closes the picker.
		AppRun.confirm();
		assertFalse(picker.isShowing());
	}

	/** Taps the button: the form toasts the message and asks nothing. */
	private static void refused(Activity a, int button, String toast) {
		// The latest dialog is kept so that assertSame can prove the refusal opened none.
		Dialog before = AppRun.latestDialog();
		a.findViewById(button).performClick();
		AppRun.waitFor(() -> true);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertSame(before, AppRun.latestDialog());
	}

	/** Taps the button, checks the question and presses 确定. */
	private static void send(Activity a, int button, String question) {
		a.findViewById(button).performClick();
		// The question must be the latest dialog, so it is checked before confirm presses 确定.
		assertTrue(AppRun.screen(AppRun.latestDialog().getWindow().getDecorView()).contains(question));
		AppRun.confirm();
	}

	/** The server now refuses the session's password, so it refuses what the form sends. */
	private void passwordChangedElsewhere() {
		// The session keeps the old password, so each request it signs is now refused.
		sampleCourier(server).addProperty("password", "changed");
	}

	private static String str(JsonObject o, String key) {
		// Gson's get returns null for a missing key, so a missing key throws a
		// NullPointerException here.
		return o.get(key).getAsString();
	}
}
