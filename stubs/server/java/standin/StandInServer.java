/*
 * A stand-in, for tests and the start example, for the company's courier API
 * (/Api/ExpAjax.ashx), the vendor's site directory (/Api/AppAjax.ashx) and the
 * cell-location service (/loc/json). Every answer is computed from the request
 * and the in-memory state, which is seeded from /standin-data.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

	private static final String NO_ORDER = "订单不存在，请刷新订单列表后重试";
	private static final List<String> WORK_STATES = Arrays.asList("空闲", "繁忙", "紧急", "下班");
	private static final List<String> OPEN = Arrays.asList("已接单", "已收件", "已送达");
	private static final List<String> CLOSED = Arrays.asList("已签收", "拒签", "已取消");
	/** Keys every order row carries; the lists below add the keys each action's reader wants. */
	private static final String[] BASE = {"keyNum", "orderNum", "senderTel", "sendAddress", "goodDetail",
			"recipientTel", "recipientAddress", "expressCost", "payStyle", "isOrderAuto", "sendGPS", "orderStatus",
			"settleStatus", "recipientGPS", "senderName", "recipientName"};
	private static final String[] OFFER = {"pickupTime"};
	private static final String[] LIST = {"creTime", "appiontTime", "appiont", "collectingFee", "weight", "distance", "vehicle"};
	private static final String[] HISTORY = {"pickupTime", "senderNum", "appiontTime", "appiont", "collectingFee",
			"weight", "distance", "vehicle"};
	/** uporderstatus code → {new status, the status it must come from}. */
	private static final Map<String, String[]> STEPS = Map.of("1", new String[] {"已收件", "已接单"},
			"3", new String[] {"已送达", "已收件"}, "4", new String[] {"已签收", "已送达"},
			"5", new String[] {"拒签", "已送达"}, "6", new String[] {"已取消", "已接单"});
	private static final String[] FUND = {"keyNum", "dataType", "fundNum", "fundType", "tranType", "oldValue",
			"fundValue", "newValue", "creTime", "accountKeyNum", "accountName", "remark"};

	private final JsonObject state;
	private final HttpServer server;
	private final ExecutorService executor;

	private StandInServer(JsonObject state, HttpServer server, ExecutorService executor) {
		this.state = state;
		this.server = server;
		this.executor = executor;
	}

	public static StandInServer start() {
		JsonObject seed;
		try (InputStream in = StandInServer.class.getResourceAsStream("/standin-data.json")) {
			if (in == null) {
				throw new IllegalStateException("standin-data.json is not on the class path");
			}
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			ExecutorService pool = Executors.newFixedThreadPool(4);
			StandInServer s = new StandInServer(seed, http, pool);
			http.createContext("/", s::handle);
			http.setExecutor(pool);
			http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server could not start", e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public JsonObject state() {
		return state;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	// ---- HTTP plumbing ----

	private void handle(HttpExchange ex) throws IOException {
		String type = "text/plain; charset=utf-8", answer;
		int status = 200;
		try {
			String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> p = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			if (!path.equals("/loc/json")) {
				parseForm(body, p);
			}
			synchronized (state) {
				if (path.equals("/loc/json")) {
					answer = locate(body).toString();
					type = "application/json; charset=utf-8";
				} else if (path.equals("/api/appajax.ashx")) {
					answer = directory(p);
				} else if (path.equals("/api/expajax.ashx")) {
					answer = company(p.getOrDefault("action", ""), p).toString();
				} else if (path.equals("/notice.aspx") && (answer = noticePage(p.getOrDefault("id", ""))) != null) {
					type = "text/html; charset=utf-8";
				} else {
					status = 404;
					answer = "not found";
				}
			}
		} catch (RuntimeException e) {
			status = 500;
			answer = "stand-in error: " + e;
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Adds the fields of a query string or form body; the first value of a name wins. */
	private static void parseForm(String raw, Map<String, String> into) {
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			try {
				if (!kv[0].isEmpty()) {
					into.putIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
							kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
				}
			} catch (IllegalArgumentException ignored) {
				// a malformed escape: skip the field
			}
		}
	}

	// ---- vendor directory and cell location ----

	private String directory(Map<String, String> p) {
		String site = p.getOrDefault("AppNum", "").trim();
		if ("GetUrl".equalsIgnoreCase(p.get("action"))) {
			for (JsonElement e : arr("sites")) {
				if (e.isJsonPrimitive() && e.getAsString().equals(site) && !site.isEmpty()) {
					return baseUrl();
				}
			}
		}
		return "";
	}

	/** The position of the first tower that matches a cell in the state (cell_id and location_area_code). */
	private JsonObject locate(String body) {
		JsonObject answer = new JsonObject();
		try {
			for (JsonElement t : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("cell_towers")) {
				String id = str(t.getAsJsonObject(), "cell_id"), lac = str(t.getAsJsonObject(), "location_area_code");
				for (JsonElement c : arr("cells")) {
					JsonObject cell = c.getAsJsonObject(), loc = new JsonObject();
					if (!id.isEmpty() && id.equals(str(cell, "cell_id")) && lac.equals(str(cell, "location_area_code"))) {
						loc.addProperty("latitude", cell.get("latitude").getAsDouble());
						loc.addProperty("longitude", cell.get("longitude").getAsDouble());
						answer.add("location", loc);
						return answer;
					}
				}
			}
		} catch (RuntimeException e) {
			// not a request this service understands: no location
		}
		return answer;
	}

	/** A tiny HTML page for a notice, or null for an unknown id. */
	private String noticePage(String id) {
		for (JsonElement e : arr("notices")) {
			JsonObject n = e.getAsJsonObject();
			if (str(n, "id").equals(id) && !id.isEmpty()) {
				String[] t = {str(n, "title"), str(n, "content"), str(n, "creTime")};
				for (int i = 0; i < t.length; i++) {
					t[i] = t[i].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
				}
				return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t[0] + "</title></head><body><h1>"
						+ t[0] + "</h1><p>" + t[1] + "</p><p>" + t[2] + "</p></body></html>";
			}
		}
		return null;
	}

	// ---- company API ----

	private JsonObject company(String action, Map<String, String> p) {
		if (action.equalsIgnoreCase("getconfig")) {
			JsonObject cfg = state.has("config") ? state.getAsJsonObject("config") : new JsonObject();
			return ok(pick(cfg, "AppVer", "AppUrl", "About", "Help", "Tel"));
		}
		JsonObject me = courier(p.getOrDefault("loginName", ""));
		if (me == null || !str(me, "password").equals(p.getOrDefault("loginPwd", ""))) {
			return fail("登录名或密码错误，请重新登录");
		}
		String name = str(me, "loginName");
		switch (action.toLowerCase(Locale.ROOT)) {
		case "login":
			return ok(pick(me, "realName", "workState", "remainMoney"));
		case "upworkstate":
			String ws = p.getOrDefault("WorkState", "");
			if (!WORK_STATES.contains(ws)) {
				return fail("工作状态无效，只能是空闲、繁忙、紧急或下班");
			}
			me.addProperty("workState", ws);
			me.addProperty("workStateTime", now());
			return ok(new JsonPrimitive("1"));
		case "sendgps":
			return sendGps(me, p.getOrDefault("gps", ""));
		case "upgraborder":
			return grab(me, p);
		case "uporder":
			return take(me, order(p.getOrDefault("OrderKeyNum", "")));
		case "getneworderlist":
			String appiont = Map.of("1", "即时", "2", "预约").get(p.getOrDefault("Appiont", ""));
			if (appiont == null) {
				return fail("订单类型参数无效，只能是1（即时）或2（预约）");
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject o : orders()) {
				if (offeredTo(o, name) && str(o, "appiont").equals(appiont)) {
					rows.add(orderRow(o, LIST, str(o, "assignedTo")));
				}
			}
			return ok(page(rows, p));
		case "getorderlist":
			List<String> statuses = Map.of("6", OPEN, "5", CLOSED).get(p.getOrDefault("OrderStatus", ""));
			if (statuses == null) {
				return fail("订单状态参数无效，只能是5（已完成）或6（进行中）");
			}
			return ok(page(mine(name, statuses, LIST), p));
		case "getorderhistorylist":
			return ok(page(mine(name, CLOSED, HISTORY), p));
		case "uporderstatus":
			return orderStatus(name, p);
		case "uppassword":
			String newPwd = p.getOrDefault("newPwd", "");
			if (!str(me, "password").equals(p.getOrDefault("oldPwd", ""))) {
				return fail("原密码错误，请重新输入原密码");
			}
			if (newPwd.isEmpty()) {
				return fail("新密码不能为空，请输入新密码");
			}
			me.addProperty("password", newPwd);
			return ok(new JsonPrimitive("1"));
		case "getnoticelist":
			List<JsonObject> notices = new ArrayList<>();
			for (JsonElement e : arr("notices")) {
				JsonObject n = e.getAsJsonObject(), row = new JsonObject();
				row.addProperty("noticeTitle", str(n, "title"));
				row.addProperty("Url", baseUrl() + "/Notice.aspx?id=" + str(n, "id"));
				row.addProperty("creTime", str(n, "creTime"));
				notices.add(row);
			}
			return ok(page(notices, p));
		case "getfundlist":
			List<JsonObject> funds = new ArrayList<>();
			for (JsonElement e : arr("funds")) {
				if (str(e.getAsJsonObject(), "loginName").equals(name)) {
					funds.add(pick(e.getAsJsonObject(), FUND));
				}
			}
			return ok(page(funds, p));
		case "addfeedback":
			if (p.getOrDefault("remark", "").trim().isEmpty()) {
				return fail("反馈内容不能为空，请填写后再提交");
			}
			arr("feedback").add(record(name, p, "remark", "ver", "plat"));
			return ok(new JsonPrimitive("1"));
		case "addphonerecord":
			arr("phoneRecords").add(record(name, p, "phone", "state"));
			return ok(new JsonPrimitive("1"));
		case "addorder":
			return addOrder(me, p);
		case "submitorder":
			if (blank(p, "clientName") || blank(p, "distance") || blank(p, "fee")) {
				return fail("客户名称、里程和费用都不能为空，请补全后再报单");
			}
			arr("reports").add(record(name, p, "orderNo", "clientNum", "clientName", "hold", "startAddress", "endAddress",
					"distance", "fee", "des", "carNo", "carModel", "carSituaction", "title", "content", "contract",
					"contractTel", "address", "postNo"));
			return ok(new JsonPrimitive("1"));
		default:
			return fail("不支持的接口操作：" + action + "，请检查action参数");
		}
	}

	private JsonObject sendGps(JsonObject me, String gps) {
		if (gps.matches("\\s*-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?\\s*")) { // else keep the last good position
			me.addProperty("gps", gps.trim());
			me.addProperty("gpsTime", now());
		}
		String name = str(me, "loginName");
		JsonArray rows = new JsonArray();
		for (JsonObject o : orders()) {
			if (!offeredTo(o, name) || refused(o, name)) {
				continue;
			}
			JsonObject row = orderRow(o, OFFER, name);
			row.addProperty("keyNum", str(o, "keyNum") + "_" + name);
			row.addProperty("orderKeyNum", str(o, "keyNum"));
			row.addProperty("Voice", "取件地址：" + str(o, "sendAddress") + "，");
			row.addProperty("type", name.equals(str(o, "assignedTo")) ? "1" : "0");
			rows.add(row);
		}
		JsonObject rs = new JsonObject();
		rs.add("rows", rows);
		return ok(rs);
	}

	private JsonObject grab(JsonObject me, Map<String, String> p) {
		String name = str(me, "loginName"), key = p.getOrDefault("OrderKeyNum", "");
		String offer = p.getOrDefault("OrderAutoKeyNum", "");
		if (key.isEmpty() && offer.endsWith("_" + name)) {
			key = offer.substring(0, offer.length() - name.length() - 1);
		}
		JsonObject o = order(key);
		String agree = p.getOrDefault("isAgree", "");
		if (agree.equals("是")) {
			return take(me, o);
		}
		if (!agree.equals("否")) {
			return fail("参数isAgree无效，只能是“是”或“否”");
		}
		if (o == null) {
			return fail(NO_ORDER);
		}
		if (!refused(o, name)) {
			JsonObject r = record(name, p, "OrderAutoKeyNum");
			r.addProperty("orderKeyNum", str(o, "keyNum"));
			arr("refusals").add(r);
		}
		return ok(new JsonPrimitive("1"));
	}

	/** The courier accepts a waiting order. */
	private JsonObject take(JsonObject me, JsonObject o) {
		String name = str(me, "loginName");
		if (o == null) {
			return fail(NO_ORDER);
		}
		if (!str(o, "orderStatus").equals("待接单")) {
			return fail(name.equals(str(o, "courier")) ? "您已经接过该订单，无需重复接单" : "该订单已被其他快递员抢走，请刷新订单列表");
		}
		if (!offeredTo(o, name)) {
			return fail("该订单已指派给其他快递员，不能接单");
		}
		o.addProperty("orderStatus", "已接单");
		o.addProperty("courier", name);
		o.addProperty("acceptTime", now());
		return ok(new JsonPrimitive("1"));
	}

	private JsonObject orderStatus(String name, Map<String, String> p) {
		JsonObject o = order(p.getOrDefault("OrderKeyNum", ""));
		if (o == null) {
			return fail(NO_ORDER);
		}
		if (!name.equals(str(o, "courier"))) {
			return fail("该订单不属于当前快递员，无法修改状态");
		}
		String[] step = STEPS.get(p.getOrDefault("OrderStatus", ""));
		if (step == null) {
			return fail("订单状态参数无效，只能是1、3、4、5或6");
		}
		String current = str(o, "orderStatus");
		if (!current.equals(step[1])) {
			return fail("订单当前状态为" + current + "，不能改为" + step[0]);
		}
		o.addProperty("orderStatus", step[0]);
		o.addProperty("reason", p.getOrDefault("Reason", ""));
		o.addProperty("statusTime", now());
		return ok(new JsonPrimitive("1"));
	}

	private JsonObject addOrder(JsonObject me, Map<String, String> p) {
		if (blank(p, "clientTel") || blank(p, "callTime") || blank(p, "orderTime")) {
			return fail("客户电话、来电时间和预约时间都不能为空，请补全");
		}
		long next = 1001;
		for (JsonObject o : orders()) {
			String k = str(o, "keyNum");
			if (k.matches("K\\d{1,15}")) {
				next = Math.max(next, Long.parseLong(k.substring(1)) + 1);
			}
		}
		String tel = p.get("clientTel").trim(), source = p.getOrDefault("source", ""), when = p.get("orderTime");
		String[] fields = {"keyNum", "K" + next, "orderNum", "SD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + next,
				"orderStatus", "已接单", "appiont", "预约", "appiontTime", when, "assignedTo", "", "courier", str(me, "loginName"),
				"isOrderAuto", "0", "senderName", "来电客户", "senderTel", tel, "sendAddress", "电话联系确认", "sendGPS", str(me, "gps"),
				"recipientName", "来电客户", "recipientTel", tel, "recipientAddress", "电话联系确认", "recipientGPS", str(me, "gps"),
				"goodDetail", "补录订单（来源：" + source + "）", "creTime", p.get("callTime"), "pickupTime", when,
				"expressCost", "0.00", "collectingFee", "0.00", "payStyle", "现付", "settleStatus", "未结算", "weight", "0",
				"distance", "0", "vehicle", "电动车", "senderNum", "1", "source", source, "reason", ""};
		JsonObject o = new JsonObject();
		for (int i = 0; i < fields.length; i += 2) {
			o.addProperty(fields[i], fields[i + 1]);
		}
		arr("orders").add(o);
		return ok(new JsonPrimitive("1"));
	}

	// ---- state helpers ----

	private JsonArray arr(String name) {
		JsonElement e = state.get(name);
		if (e == null || !e.isJsonArray()) {
			e = new JsonArray();
			state.add(name, e);
		}
		return e.getAsJsonArray();
	}

	private List<JsonObject> orders() {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : arr("orders")) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private JsonObject courier(String loginName) {
		for (JsonElement e : arr("couriers")) {
			if (!loginName.isEmpty() && str(e.getAsJsonObject(), "loginName").equals(loginName)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** An order by its keyNum or its orderNum. */
	private JsonObject order(String key) {
		for (JsonObject o : orders()) {
			if (!key.isEmpty() && (str(o, "keyNum").equals(key) || str(o, "orderNum").equals(key))) {
				return o;
			}
		}
		return null;
	}

	/** Waiting and either open to everyone or assigned to this courier. */
	private static boolean offeredTo(JsonObject o, String name) {
		String to = str(o, "assignedTo");
		return str(o, "orderStatus").equals("待接单") && (to.isEmpty() || to.equals(name));
	}

	private boolean refused(JsonObject o, String name) {
		for (JsonElement e : arr("refusals")) {
			JsonObject r = e.getAsJsonObject();
			if (str(r, "loginName").equals(name) && str(r, "orderKeyNum").equals(str(o, "keyNum"))) {
				return true;
			}
		}
		return false;
	}

	private List<JsonObject> mine(String name, List<String> statuses, String[] keys) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : orders()) {
			if (name.equals(str(o, "courier")) && statuses.contains(str(o, "orderStatus"))) {
				rows.add(orderRow(o, keys, name));
			}
		}
		return rows;
	}

	private JsonObject orderRow(JsonObject o, String[] extra, String person) {
		JsonObject row = pick(o, BASE);
		for (String k : extra) {
			row.addProperty(k, str(o, k));
		}
		JsonObject c = courier(person) == null ? new JsonObject() : courier(person);
		row.addProperty("personKeyNum", str(c, "personKeyNum"));
		if (extra != OFFER) { // the list readers also want the courier's state and position
			for (String k : new String[] {"workState", "workStateTime", "gps"}) {
				row.addProperty(k, str(c, k));
			}
			row.addProperty("personName", str(c, "realName"));
		}
		return row;
	}

	private static JsonObject page(List<JsonObject> rows, Map<String, String> p) {
		long num = Math.max(1, number(p.get("pageNum"), 1)), count = Math.max(1, number(p.get("pageCount"), 10));
		JsonArray a = new JsonArray();
		for (long i = (num - 1) * count; i < Math.min(rows.size(), num * count); i++) {
			a.add(rows.get((int) i));
		}
		JsonObject rs = new JsonObject();
		rs.add("rows", a);
		return rs;
	}

	private static long number(String s, long otherwise) {
		try {
			long n = Long.parseLong(s == null ? "" : s.trim());
			return n > 100000 ? 100000 : n;
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static JsonObject record(String name, Map<String, String> p, String... keys) {
		JsonObject r = new JsonObject();
		r.addProperty("loginName", name);
		for (String k : keys) {
			r.addProperty(k, p.getOrDefault(k, ""));
		}
		r.addProperty("creTime", now());
		return r;
	}

	/** The given keys of an object, every value as a string ("" when missing). */
	private static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			r.addProperty(k, str(o, k));
		}
		return r;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static boolean blank(Map<String, String> p, String key) {
		return p.getOrDefault(key, "").trim().isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonObject ok(JsonElement rs) {
		JsonObject r = new JsonObject();
		r.addProperty("slay", "1");
		r.add("rs", rs);
		return r;
	}

	private static JsonObject fail(String reason) {
		JsonObject r = new JsonObject();
		r.addProperty("slay", "0");
		r.addProperty("rs", reason);
		return r;
	}
}
