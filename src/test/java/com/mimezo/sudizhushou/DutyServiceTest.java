package com.mimezo.sudizhushou;

import static com.mimezo.sudizhushou.AppRun.sampleCourier;
import static com.mimezo.sudizhushou.AppRun.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.CallLog;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.data.DBAPI;
import com.mimezo.sudizhushou.location.LocationGet;
import com.mimezo.sudizhushou.location.LocationService;
import com.mimezo.sudizhushou.service.DiDaJiaService;
import com.mimezo.sudizhushou.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/** On duty in the background: DiDaJiaService's position reports, pushed orders and call records. */
@RunWith(RobolectricTestRunner.class)
public class DutyServiceTest {

	private StandInServer server;
	private App app;
	private ServiceController<DiDaJiaService> service;

	@Before
	public void setUp() {
		server = AppRun.startServer();
		AppRun.loginAsSample();
		app = (App) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		LocationService.clearApplicationGlobal();
		server.stop();
	}

	// ---- position ----

	@Test
	public void timerRunReportsTheDevicePosition() {
		onDutyAt(114.1, 22.6);
		AppRun.waitFor(() -> "114.1,22.6".equals(sampleCourier(server).get("gps").getAsString()));
		assertEquals("114.1,22.6", App.GPS);
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void invalidSessionStopsTheService() {
		app.closeApp();
		startDuty();
		AppRun.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void withoutAFixTheServingCellIsReported() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE); // no service: no cell location
		LocationService.getLocationService(app); // no fix: the lookup finds no cell
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().endsWith("AGPSThread")) {
				t.join();
			}
		}
		assertNull(App.GPS);
		servingCell(4322);
		startDuty();
		AppRun.waitFor(() -> App.GPS != null);
		assertEquals("114.0642,22.5368", App.GPS);
		AppRun.waitFor(() -> "114.0642,22.5368".equals(sampleCourier(server).get("gps").getAsString()));
		assertFalse("no crash", new File(Environment.getExternalStorageDirectory(),
				"didaijia/com.mimezo.sudizhushou.context.App.txt").exists());
	}

	@Test
	public void deviceFixOutranksTheCellAndEmptyPositionsAreDropped() {
		servingCell(4322);
		LocationService.getLocationService(app); // no fix yet: the cell answers
		AppRun.waitFor(() -> App.GPS != null);
		deviceAt(114.1, 22.6);
		LocationService.getLocationService(null).startLocation();
		assertEquals("114.1,22.6", App.GPS);

		assertEquals("", LocationService.posFilter(0, 0));
		assertEquals("0.0,22.5", LocationService.posFilter(0, 22.5));
		assertNull(new LocationGet().callGear(new ArrayList<LocationGet.CellIDInfo>()));
		LocationGet.CellIDInfo unknown = new LocationGet.CellIDInfo();
		unknown.cellId = 9999;
		unknown.locationAreaCode = 9527;
		assertNull(new LocationGet().callGear(Collections.singletonList(unknown)));
	}

	// ---- pushed orders ----

	@Test
	public void assignedOrderIsSpokenShownAndGrabbed() {
		Dialog offer = offered();
		assertEquals("指派订单\n订单编号：SD20261215001\n寄件地址：深圳市福田区福华三路88号\n"
				+ "收件地址：深圳市南山区科技园南区12栋\n确定(30)\n取消\n", AppRun.screen(offer.getWindow().getDecorView()));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine is ready
		assertEquals("您有一条新订单，取件地址：深圳市福田区福华三路88号，请及时接单", shadowOf(tts).getLastSpokenText());
		assertTrue(shadowOf(vibrator()).isVibrating());

		AppRun.confirm();
		AppRun.waitFor(() -> "抢单成功,查看订单信息请刷新！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("繁忙", App.getAuth(app).getState());
		assertEquals("zhang", order(server, "K1001").get("courier").getAsString());
		assertFalse(offer.isShowing());
	}

	@Test
	public void countdownEndClosesTheOffer() {
		Dialog offer = offered();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("确定(29)", yesText(offer));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals("确定(0)", yesText(offer));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(offer.isShowing());
		assertFalse(shadowOf(vibrator()).isVibrating());
	}

	@Test
	public void openOfferRefusedIsNotOfferedAgainAndOneTakenMeanwhileFails() {
		takenByLi("K1001");
		Dialog offer = offered();
		assertTrue(AppRun.screen(offer.getWindow().getDecorView()).startsWith("抢单\n订单编号：SD20261215002\n"));
		offer.findViewById(R.id.btCancel).performClick();
		AppRun.waitFor(() -> server.state().getAsJsonArray("refusals").size() == 1);
		assertFalse(offer.isShowing());
		assertEquals("K1002", server.state().getAsJsonArray("refusals").get(0).getAsJsonObject()
				.get("orderKeyNum").getAsString());

		LocationService.getLocationService(null).startLocation(); // the next timer run
		AppRun.waitFor(() -> offer.isShowing());
		assertTrue(AppRun.screen(offer.getWindow().getDecorView()).contains("SD20261215003"));
		takenByLi("K1003");
		AppRun.confirm();
		AppRun.waitFor(() -> "抢单失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(offer.isShowing());
	}

	@Test
	public void recordedNoticeIsDownloadedAndPlayed() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(FileUtil.getSDPath() + "/dj/temp.amr");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<MediaPlayer>());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		offered().findViewById(R.id.btCancel).performClick();

		app.playTone("", server.baseUrl() + "/Notice.aspx?id=1");
		AppRun.waitFor(() -> !players.isEmpty() && shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED);
		assertTrue(new String(Files.readAllBytes(file.toPath()), "utf-8").contains("年底高峰期派送安排"));
		assertTrue(players.get(0).isLooping());
		assertTrue(AppRun.latestDialog().isShowing());
	}

	// ---- call records ----

	@Test
	public void newCallIsReportedOnceAndDeleted() throws Exception {
		startDuty();
		call("13800138101", "1765780000000", "1");
		AppRun.waitFor(() -> phoneRecords().size() == 1 && new DBAPI(app).queryPhoneRecord().isEmpty());
		JsonObject record = phoneRecords().get(0).getAsJsonObject();
		assertEquals("13800138101", record.get("phone").getAsString());
		assertEquals("1", record.get("state").getAsString());

		callLogChanged(); // the same call again, e.g. marked as read
		service.get().setPhoneRecord.join();
		assertEquals(1, phoneRecords().size());

		service.destroy(); // quit, log in again, the log changes without a new call
		startDuty();
		callLogChanged();
		service.get().setPhoneRecord.join();
		assertEquals(1, phoneRecords().size());
		assertTrue(new DBAPI(app).queryPhoneRecord().isEmpty());
		call("13800138102", "1765780100000", "2");
		AppRun.waitFor(() -> phoneRecords().size() == 2 && new DBAPI(app).queryPhoneRecord().isEmpty());
		assertEquals("13800138102", phoneRecords().get(1).getAsJsonObject().get("phone").getAsString());
	}

	@Test
	public void callsWaitOfflineStoredOnceAndTheObserverGoesWithTheService() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		startDuty();
		call("13800138101", "1765780000000", "1");
		service.get().setPhoneRecord.join();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		service.destroy();
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(CallLog.Calls.CONTENT_URI).isEmpty());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		startDuty(); // restarted: the newest call is not stored again
		callLogChanged();
		service.get().setPhoneRecord.join();
		assertEquals(1, new DBAPI(app).queryPhoneRecord().size());
		assertEquals(0, phoneRecords().size());

		shadowOf(cm).setActiveNetworkInfo(online);
		call("13800138102", "1765780100000", "2");
		AppRun.waitFor(() -> phoneRecords().size() == 2 && new DBAPI(app).queryPhoneRecord().isEmpty());
	}

	// ---- helpers ----

	/** The location client already runs (it found no fix), so the service's timer run asks for this one. */
	private void onDutyAt(double lon, double lat) {
		LocationService.getLocationService(app);
		deviceAt(lon, lat);
		startDuty();
	}

	private void startDuty() {
		service = Robolectric.buildService(DiDaJiaService.class).create();
	}

	private Dialog offered() {
		onDutyAt(114.1, 22.6);
		AppRun.waitFor(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing());
		return AppRun.latestDialog();
	}

	private void deviceAt(double lon, double lat) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(lon);
		fix.setLatitude(lat);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	private void servingCell(int cid) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(9527, cid);
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		shadowOf(tm).setCellLocation(cell);
		shadowOf(tm).setNetworkOperator("46000");
	}

	private void takenByLi(String key) {
		synchronized (server.state()) {
			order(server, key).addProperty("orderStatus", "已接单");
			order(server, key).addProperty("courier", "li");
		}
	}

	private JsonArray phoneRecords() {
		return server.state().getAsJsonArray("phoneRecords");
	}

	private Vibrator vibrator() {
		return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
	}

	private static String yesText(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.btYes)).getText().toString();
	}

	/** A call lands in the phone's call log, newest first. */
	private void call(String number, String date, String type) {
		if (callLog == null) {
			callLog = Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
		}
		callLog.calls.add(0, new Object[] {"", number, date, type});
		callLogChanged();
	}

	private void callLogChanged() {
		app.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private CallLogProvider callLog;

	public static class CallLogProvider extends ContentProvider {
		final List<Object[]> calls = new ArrayList<Object[]>();

		@Override public boolean onCreate() { return true; }

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(new String[] {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
					CallLog.Calls.DATE, CallLog.Calls.TYPE});
			for (Object[] row : calls) {
				c.addRow(row);
			}
			return c;
		}

		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
