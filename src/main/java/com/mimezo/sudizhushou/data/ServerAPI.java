/*
 * Wraps the delivery server's form-post API for the app. Each public action method packs the login
 * name and password plus its own fields into name/value pairs, posts them through
 * makeHttpPostRequest to SERVER_URL with the action name appended, and reads the JSON reply. A
 * reply carries a "slay" flag, where "1" means success, and an "rs" member that holds either a
 * payload object with a "rows" array or an error text. makeHttpPostRequest and makeHttpGetRequest
 * build a fresh HttpClient and request for every attempt and retry protocol and I/O failures up to
 * retryTime attempts. They return the body text, null for a non-200 status, or "" when the
 * attempts failed. Callers catch their own parsing failures, so each returns its default value, or
 * whatever it filled before the failure, instead of throwing.
 */
package com.mimezo.sudizhushou.data;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimezo.sudizhushou.developer.Info;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class ServerAPI {

	private static final String TAG = "ServerAPI";

	/**
	 * Sent as the Cookie header on every request. Each attempt uses a new HttpClient, so cookies
	 * the server sets are never carried into a later call.
	 */
	private static final String appCookie = "";
	public static final String serverUri = "http://203.0.113.10:90";

	/**
	 * Used to encode posted form parameters and to decode every response body, in both
	 * getHttpClient and the per-request setup.
	 */
	private static final String ContentCharset = "utf-8";
	private static final String appUserAgent = "YCBMobile";
	/**
	 * Both timeouts are in milliseconds. 20000 means the call fails after 20 seconds without a
	 * connection, or after 20 seconds of silence while reading.
	 */
	private static final int ConnectionTimeOut = 20000;
	private static final int SocketTimeOut = 20000;
	/**
	 * Counts total attempts, not extra retries. With 3, a request that keeps raising HttpException
	 * or a plain IOException is sent three times, with one-second pauses between sends.
	 */
	private static final int retryTime = 3;

	/**
	 * The vendor's directory that names each site's server; the system property
	 * sudizhushou.directory points it elsewhere.
	 */
	public static final String DIRECTORY_URL = "http://ws.appvendor.example";

	/**
	 * Sent as the Host header on every request and read once to build SERVER_URL. It is public and
	 * can be reassigned.
	 */
	public static String HOST = "";

	/**
	 * Built once at class initialisation from HOST's value at that moment, so a later assignment
	 * to HOST changes the Host header but not this prefix. Each action method appends its action
	 * name, for example SERVER_URL + "login".
	 */
	public static String SERVER_URL = HOST + "/Api/ExpAjax.ashx?action=";

	private static final String WEBSERVICE_SOAPACTION = "http://tempuri.org/";
	private static final String WEBSERVICE_NAMESPACE = "http://tempuri.org/";

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private ServerAPI() {

	}

	/**
	 * 获取HttpClient对象
	 * 
	 * @return
	 */
	private static HttpClient getHttpClient() {
		// A new client is made for every attempt, so requests and threads share no connection or
		// cookie state. The library's retry handler set here runs inside executeMethod, underneath
		// the manual retry loops of the two request methods.
		HttpClient httpClient = new HttpClient();
		// 设置 HttpClient 接收 Cookie,用与浏览器一样的策略
		httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		// 设置 默认的超时重试处理策略
		httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
		// 设置 连接超时时间
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(ConnectionTimeOut);
		// 设置 读数据超时时间
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(SocketTimeOut);
		// 设置 字符集
		httpClient.getParams().setContentCharset(ContentCharset);
		return httpClient;
	}

	/**
	 * 获取GetMethod对象
	 * 
	 * @param url
	 * @param cookie
	 * @param userAgent
	 * @return
	 */
	private static GetMethod getHttpGet(String url, String cookie, String userAgent) {
		// The request gets the shared read timeout, the HOST header and the given cookie and user
		// agent. The caller must call releaseConnection afterwards, and makeHttpGetRequest does
		// this in its finally block.
		GetMethod httpGet = new GetMethod(url);
		// 设置 请求超时时间
		httpGet.getParams().setSoTimeout(SocketTimeOut);
		httpGet.setRequestHeader("Host", HOST);
		httpGet.setRequestHeader("Connection", "Keep-Alive");
		httpGet.setRequestHeader("Cookie", cookie);
		httpGet.setRequestHeader("User-Agent", userAgent);
		httpGet.getParams().setParameter("charset", ContentCharset);
		return httpGet;
	}

	/**
	 * 获取PostMethod对象
	 * 
	 * @param url
	 * @param cookie
	 * @param userAgent
	 * @return
	 */
	private static PostMethod getHttpPost(String url, String cookie, String userAgent) {
		// Same setup as getHttpGet, but for a POST. The caller adds the form parameters before
		// executing it and releases the connection afterwards.
		PostMethod httpPost = new PostMethod(url);
		// 设置 请求超时时间
		httpPost.getParams().setSoTimeout(SocketTimeOut);
		httpPost.setRequestHeader("Host", HOST);
		httpPost.setRequestHeader("Connection", "Keep-Alive");
		httpPost.setRequestHeader("Cookie", cookie);
		httpPost.setRequestHeader("User-Agent", userAgent);
		httpPost.getParams().setParameter("charset", ContentCharset);
		return httpPost;
	}

	/**
	 * 公用get方法
	 * 
	 * @param url
	 * @return
	 */
	public static String makeHttpGetRequest(String url) {
		// Returns the body on a 200 and null on any other status. When the loop ends through a
		// caught exception, it returns responseBody still at its initial "".
		String responseBody = "";
		// Counts failed attempts of the retryable kinds. The do-while stops once this reaches
		// retryTime.
		int time = 0;
		do {
			HttpClient httpClient = null;
			GetMethod httpGet = null;
			InputStream is = null;
			try {
				httpClient = getHttpClient();
				httpGet = getHttpGet(url, appCookie, appUserAgent);
				// Blocks for up to the configured timeouts. On a 200 the body is read and returned
				// from inside the try, and the finally block still releases the connection.
				int statusCode = httpClient.executeMethod(httpGet);
				if (statusCode == HttpStatus.SC_OK) {
					is = httpGet.getResponseBodyAsStream();
					// The body is always decoded with ContentCharset, whatever charset the server
					// declares.
					BufferedReader br = new BufferedReader(new InputStreamReader(is, ContentCharset));

					StringBuilder sb = new StringBuilder();
					String line = "";
					while ((line = br.readLine()) != null) {
						// A newline follows every line read, so a body without a trailing newline
						// comes back with one, and CRLF endings come back as plain newlines.
						sb.append(line + "\n");
					}
					responseBody = sb.toString();
					return responseBody;
				} else {
					return null;
				}
			} catch (SocketTimeoutException e) {
				// 发生网络异常
				Info.pf("SocketTimeoutException");
				// Setting time to retryTime without a break ends the loop at its condition, so a
				// read timeout is never retried. This catch must stay above the IOException catch
				// because SocketTimeoutException is a subclass of IOException.
				time = retryTime;
			} catch (UnknownHostException e) {
				// 发生网络异常
				Info.pf("连接服务器失败!");
				// An unresolved host ends the loop at once without retrying, and the method
				// returns "".
				break;
			} catch (ConnectException e) {
				Info.pf("服务器无响应!");
				// A refused connection also ends at once, through the break that follows.
				time = retryTime;
				break;
			} catch (HttpException e) {
				// 发生网络异常
				time++;
				// Trace with retryTime 3. The first failure makes time 1, the thread sleeps a
				// second, and continue jumps to the while test (1 < 3), so a new client and
				// request are built. The third failure makes time 3, the stack trace is printed
				// and the loop ends with "".
				if (time < retryTime) {
					try {
						// An interrupt during the pause is swallowed, so the retry still goes
						// ahead and the thread's interrupt status stays cleared.
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
					}
					continue;
				}
				// 发生致命的异常，可能是协议不对或者返回的内容有问题
				e.printStackTrace();
				break;
			} catch (IOException e) {
				// 发生网络异常
				time++;
				// Counts the same way as the HttpException branch. That branch is caught first
				// because HttpException extends IOException in this library.
				if (time < retryTime) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
					}
					continue;
				}
				// 发生网络异常
				e.printStackTrace();
				break;
			} finally {
				// 释放连接
				httpGet.releaseConnection();
				httpGet = null;
				// This finally block also runs when the try returns, so every exit releases the
				// request and closes the stream it opened.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				httpClient = null;
			}
		} while (time < retryTime);
		// Reached only after a caught exception, so the value here is always the initial "".
		return responseBody;
	}

	/**
	 * Follows the same contract as makeHttpGetRequest: null for a non-200 status, "" after fatal
	 * or exhausted failures, otherwise the body with a newline after each line. Unlike the GET
	 * version it leaves the loop with a break after a 200 and returns from the end, where url and
	 * the result are passed to Info.pf. params may be null or empty, and then the form has no
	 * fields.
	 */
	public static String makeHttpPostRequest(String url, List<NameValuePair> params) {
		String responseBody = "";
		int time = 0;
		do {
			HttpClient httpClient = null;
			PostMethod httpPost = null;
			InputStream is = null;
			try {
				httpClient = getHttpClient();
				httpPost = getHttpPost(url, appCookie, appUserAgent);
				// 设置 Post参数
				if (params != null && params.size() > 0) {
					// Parameters are added in list order, so the callers' loginName and loginPwd
					// always come first in the form.
					for (int i = 0; i < params.size(); i++) {
						httpPost.addParameter(params.get(i));
					}
				}
				int statusCode = httpClient.executeMethod(httpPost);
				Info.pf("message" + statusCode);
				if (statusCode == HttpStatus.SC_OK) {
					try {
						is = httpPost.getResponseBodyAsStream();
						BufferedReader br = new BufferedReader(new InputStreamReader(is, ContentCharset));

						StringBuilder sb = new StringBuilder();
						String line = "";
						while ((line = br.readLine()) != null) {
							sb.append(line + "\n");
						}
						// responseBody is assigned only after the whole body has been read. If the
						// OutOfMemoryError below is caught, the method therefore returns "" rather
						// than a partial body.
						responseBody = sb.toString();
						Info.pf("Server Response:" + responseBody);
					} catch (OutOfMemoryError e) {
						// 内存不足时放弃读取，返回已有结果
					}
				} else {
					return null;
				}
				// A 200 ends the loop here, even when the read was cut short by the caught error.
				break;
			} catch (SocketTimeoutException e) {
				// 发生网络异常
				Info.pf("SocketTimeoutException");
				// As in the GET version, a read timeout ends the loop without a retry.
				time = retryTime;
			} catch (UnknownHostException e) {
				// 发生网络异常
				Info.pf(" UnknownHostException 连接服务器失败!");
				break;
			} catch (ConnectException e) {
				Info.pf("ConnectException-服务器无相应!");
				time = retryTime;
				break;
			} catch (HttpException e) {
				// 发生网络异常
				Info.pf("HttpException-!");
				time++;
				// Uses the same three-attempt count as makeHttpGetRequest, with one second between
				// attempts.
				if (time < retryTime) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
					}
					continue;
				}
				// 发生致命的异常，可能是协议不对或者返回的内容有问题
				e.printStackTrace();
				break;
			} catch (IOException e) {
				// 发生网络异常
				time++;
				if (time < retryTime) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
					}
					continue;
				}
				// 发生网络异常
				e.printStackTrace();
				break;
			} finally {
				// 释放连接
				httpPost.releaseConnection();
				httpPost = null;
				// Runs on the null return and on every break and continue, so each attempt's
				// connection and stream are freed before the next attempt or the return.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				httpClient = null;
			}
		} while (time < retryTime);
		Info.pf("Url:" + url);
		Info.pf("Result:" + responseBody);
		return responseBody;
	}

	public static String getBaseUrl(String appNum) {
		// The directory location comes from the system property sudizhushou.directory when it is
		// set, otherwise from DIRECTORY_URL. appNum is appended to the query as given, and no form
		// fields are posted. The reply text is returned unparsed, with null and "" meaning what
		// they mean from makeHttpPostRequest.
		String data = makeHttpPostRequest(System.getProperty("sudizhushou.directory", DIRECTORY_URL) + "/Api/AppAjax.ashx?action=GetUrl&AppNum=" + appNum, null);

		return data;
	}

	public static Authentication driverLogin(String accountName, String accountPassword, String phoneId, String simcardId) {

		String methodName = "login";

		// Only the name and password are posted. The returned Authentication is never null, and
		// nothing is set on it when the reply is null or "".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		Authentication result = new Authentication();

		try {
			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			// Writes the raw reply to the Android log under the tag "YCB" before parsing.
			Log.i("YCB", "driverLogin " + data);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(data).getAsJsonObject();
				// obj.get returns null when "slay" is missing. The NullPointerException that
				// follows is caught by the last catch, leaving result as filled so far.
				if ("1".equals(obj.get("slay").getAsString())) {

					JsonObject rs = obj.get("rs").getAsJsonObject();

					// The message is set before the three rs fields are read. A reply whose rs
					// lacks one of those fields therefore still returns this message, with the
					// fields after the missing one unset.
					result.setMsg("通过验证！");
					result.setName(rs.get("realName").getAsString());
					result.setState(rs.get("workState").getAsString());
					result.setBalance(rs.get("remainMoney").getAsString());

				} else {
					// Any slay other than "1" sets only this message; the server's rs text is not
					// read.
					result.setMsg("处理出错");
				}
			}
		} catch (JsonIOException e) {
			Info.pf("message" + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (ClassCastException e) {
			Info.pf("message" + e.getLocalizedMessage());
			e.printStackTrace();

		} catch (Exception e) {
			Info.pf("message" + e.getLocalizedMessage());
			e.printStackTrace();

		}
		return result;
	}
	
	
	public static SetPositionResult setPosition(String accountName, String accountPassword,
	 String gpsInfo,String gpsFormat) throws Exception {
		String methodName = "SendGPS";
		// Posts the GPS text. On success it builds a fresh order list from rs.rows, one NewOrder
		// per row. Every exception is swallowed without a trace, so a row missing any field stops
		// the loop and keeps only the orders read before it.
		SetPositionResult result = new SetPositionResult();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		params.add(new NameValuePair("gps", gpsInfo));
		try {
			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				 JsonParser parser=new JsonParser();
		    	    JsonObject obj=parser.parse(data).getAsJsonObject(); 
		    	    if ("1".equals(obj.get("slay").getAsString())) {
		    	    	 JsonObject rs=obj.get("rs").getAsJsonObject();
		    	    	 JsonArray temparray=rs.getAsJsonArray("rows");
		    	    	 // The list is created only when slay is "1". Otherwise orders is left as
		    	    	 // SetPositionResult's constructor set it.
		    	    	 result.setOrders(new ArrayList<NewOrder>());
		    	    	for(int i=0;i<temparray.size();i++){
		    	    		 JsonObject tempj= temparray.get(i).getAsJsonObject();
		    	    
			    	    	 NewOrder temp=new NewOrder();
			    	    	 temp.setKeyNum(tempj.get("keyNum").getAsString());
			    	    	 temp.setOrderKeyNum(tempj.get("orderKeyNum").getAsString());
			    	    	 temp.setOrderNum(tempj.get("orderNum").getAsString());
			    	    	 temp.setSenderTel(tempj.get("senderTel").getAsString());
			    	    	 temp.setSendAddress(tempj.get("sendAddress").getAsString());
			    	    	 temp.setGoodDetail(tempj.get("goodDetail").getAsString());
			    	    	 temp.setRecipientTel(tempj.get("recipientTel").getAsString());
			    	    	 temp.setRecipientAddress(tempj.get("recipientAddress").getAsString());
			    	    	 temp.setPickupTime(tempj.get("pickupTime").getAsString());
			    	    	 temp.setExpressCost(tempj.get("expressCost").getAsString());
			    	    	 temp.setPayStyle(tempj.get("payStyle").getAsString());
			    	    	 temp.setIsOrderAuto(tempj.get("isOrderAuto").getAsString());
			    	    	 // Unlike the list methods below, this mapping also reads orderKeyNum,
			    	    	 // a capitalised "Voice" and "type", and takes pickupTime from the
			    	    	 // row's own pickupTime field.
			    	    	 temp.setSendGPS(tempj.get("sendGPS").getAsString());
			    	    	 temp.setOrderStatus(tempj.get("orderStatus").getAsString());
			    	    	 temp.setSettleStatus(tempj.get("settleStatus").getAsString());
			    	    	 temp.setRecipientGPS(tempj.get("recipientGPS").getAsString());
			    	    	 temp.setSenderName(tempj.get("senderName").getAsString());
			    	    	 temp.setRecipientName(tempj.get("recipientName").getAsString());
			    	    	 temp.setPersonKeyNum(tempj.get("personKeyNum").getAsString());
			    	    	 temp.setVoice(tempj.get("Voice").getAsString());
			    	    	 temp.setType(tempj.get("type").getAsString());
			    	    	 result.getOrders().add(temp);
		    	    	}

				}
			}
		} catch (JsonIOException e) {

		} catch (ClassCastException e) {

		} catch (Exception e) {

		}
		return result;
	}

	public static String modifyPassword(String name, String newPass, String oldPass) throws Exception {
		String methodName = "uppassword";

		// Returns "1" on success, the server's rs text for any other slay value, and "-1" when
		// there was no reply or the reply could not be parsed.
		String result = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", name));
		params.add(new NameValuePair("loginPwd", oldPass));
		// Both loginPwd and oldPwd carry oldPass, so the account is authenticated with the
		// password being replaced.
		params.add(new NameValuePair("oldPwd", oldPass));
		params.add(new NameValuePair("newPwd", newPass));

		try {

			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			Info.pf("data:" + data);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(data).getAsJsonObject();
				if ("1".equals(obj.get("slay").getAsString())) {

					result = "1";

				} else {
					// getAsString throws when rs is an object or an array. The exception is caught
					// and result stays "-1".
					result = obj.get("rs").getAsString();
				}
			}
		} catch (JsonIOException e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (ClassCastException e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();

		} catch (Exception e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();

		}
		return result;
	}

	public static Base getVersionNum() throws Exception {
		String methodName = "getconfig";
		// Sends plat "0" and copies AppVer, AppUrl, About, Help and Tel from rs. A reply with an
		// empty body or a non-"1" slay returns an unfilled Base.
		Base result = new Base();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("plat", "0"));
		try {
			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(data).getAsJsonObject();
				if ("1".equals(obj.get("slay").getAsString())) {
					JsonObject rs = obj.get("rs").getAsJsonObject();
					result.setVersion(rs.get("AppVer").getAsString());
					result.setDownloadUrl(rs.get("AppUrl").getAsString());
					result.setAbout(rs.get("About").getAsString());
					result.setHelp(rs.get("Help").getAsString());
					result.setTel(rs.get("Tel").getAsString());

				}
			}
		} catch (JsonIOException e) {
			// Every catch here replaces result with a fresh Base, so a reply that fails partway
			// never returns partly filled fields. The other readers in this class do not do this.
			result =new Base();
			e.printStackTrace();
		} catch (ClassCastException e) {
			result =new Base();
			e.printStackTrace();
			
		} catch (Exception e) {
			result =new Base();
			e.printStackTrace();
			
		}
		return result;
	}

	public static String setDriverState(String accountName, String accountPassword, String workState) throws Exception {
		String methodName = "UpWorkState";
		// Posts WorkState. Returns "1" on success, the server's rs text on refusal, and "-1" when
		// there is no usable reply.
		String result = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		params.add(new NameValuePair("WorkState", workState));

		try {

			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(data).getAsJsonObject();
				if ("1".equals(obj.get("slay").getAsString())) {
					result = "1";

				} else {

					result = obj.get("rs").getAsString();

				}
			}
		} catch (JsonIOException e) {

			e.printStackTrace();
		} catch (ClassCastException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	public static List<NewOrder> getOrderList(String accountName, String accountPassword, String pageNo,
			String pageSize, String OrderStatus, List<NewOrder> result) throws Exception {
		String methodName = "GetOrderList";
		// Rows are appended to the caller's list, so a paging caller can pass the previous page's
		// list and receive one growing list. A null list starts a new one.
		if (result == null) {
			result = new ArrayList<NewOrder>();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		// pageNo and pageSize are sent under the server's names pageNum and pageCount. OrderStatus
		// is passed as given.
		params.add(new NameValuePair("pageNum", pageNo));
		params.add(new NameValuePair("pageCount", pageSize));
		params.add(new NameValuePair("OrderStatus", OrderStatus));
		try {

			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			// Every exception is swallowed silently, including a row that lacks any field read
			// below. Rows added before the failing one stay in the list, and the rest of the page
			// is dropped.
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(data).getAsJsonObject();
				if ("1".equals(obj.get("slay").getAsString())) {

					JsonObject rs = obj.get("rs").getAsJsonObject();
					JsonArray temparray = rs.getAsJsonArray("rows");

					for (int i = 0; i < temparray.size(); i++) {
						JsonObject tempj = temparray.get(i).getAsJsonObject();

						NewOrder temp = new NewOrder();
						temp.setKeyNum(tempj.get("keyNum").getAsString());
						temp.setOrderNum(tempj.get("orderNum").getAsString());
						temp.setSenderTel(tempj.get("senderTel").getAsString());
						temp.setSendAddress(tempj.get("sendAddress").getAsString());
						temp.setGoodDetail(tempj.get("goodDetail").getAsString());
						temp.setRecipientTel(tempj.get("recipientTel").getAsString());
						temp.setRecipientAddress(tempj.get("recipientAddress").getAsString());
						// pickupTime is filled from the row's creTime field, here and in
						// getNewOrderList.
						temp.setPickupTime(tempj.get("creTime").getAsString());
						temp.setExpressCost(tempj.get("expressCost").getAsString());
						temp.setPayStyle(tempj.get("payStyle").getAsString());
						temp.setIsOrderAuto(tempj.get("isOrderAuto").getAsString());
						temp.setSendGPS(tempj.get("sendGPS").getAsString());
						temp.setOrderStatus(tempj.get("orderStatus").getAsString());
						temp.setSettleStatus(tempj.get("settleStatus").getAsString());
						temp.setRecipientGPS(tempj.get("recipientGPS").getAsString());
						temp.setSenderName(tempj.get("senderName").getAsString());
						temp.setRecipientName(tempj.get("recipientName").getAsString());
						temp.setPersonKeyNum(tempj.get("personKeyNum").getAsString());

						temp.setWorkState(tempj.get("workState").getAsString());
						temp.setWorkStateTime(tempj.get("workStateTime").getAsString());
						temp.setGps(tempj.get("gps").getAsString());
						temp.setPersonName(tempj.get("personName").getAsString());
						temp.setAppiontTime(tempj.get("appiontTime").getAsString());
						temp.setAppiont(tempj.get("appiont").getAsString());
						temp.setCollectingFee(tempj.get("collectingFee").getAsString());
						temp.setWeight(tempj.get("weight").getAsString());
						temp.setDistance(tempj.get("distance").getAsString());
						temp.setVehicle(tempj.get("vehicle").getAsString());

						result.add(temp);
					}

				} else {

				}
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static List<NewOrder> getNewOrderList(String accountName, String accountPassword, String pageNo,
			String pageSize, String Appiont, List<NewOrder> result) throws Exception {
		String methodName = "GetNewOrderList";
		// Uses the same row mapping and list handling as getOrderList. Only the action name
		// differs, and the Appiont field filters the request instead of OrderStatus.
		if (result == null) {
			result = new ArrayList<NewOrder>();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		params.add(new NameValuePair("pageNum", pageNo));
		params.add(new NameValuePair("pageCount", pageSize));
		params.add(new NameValuePair("Appiont", Appiont));
		try {

			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(data).getAsJsonObject();
				if ("1".equals(obj.get("slay").getAsString())) {

					JsonObject rs = obj.get("rs").getAsJsonObject();
					JsonArray temparray = rs.getAsJsonArray("rows");

					for (int i = 0; i < temparray.size(); i++) {
						JsonObject tempj = temparray.get(i).getAsJsonObject();

						NewOrder temp = new NewOrder();
						temp.setKeyNum(tempj.get("keyNum").getAsString());
						temp.setOrderNum(tempj.get("orderNum").getAsString());
						temp.setSenderTel(tempj.get("senderTel").getAsString());
						temp.setSendAddress(tempj.get("sendAddress").getAsString());
						temp.setGoodDetail(tempj.get("goodDetail").getAsString());
						temp.setRecipientTel(tempj.get("recipientTel").getAsString());
						temp.setRecipientAddress(tempj.get("recipientAddress").getAsString());
						temp.setPickupTime(tempj.get("creTime").getAsString());
						temp.setExpressCost(tempj.get("expressCost").getAsString());
						temp.setPayStyle(tempj.get("payStyle").getAsString());
						temp.setIsOrderAuto(tempj.get("isOrderAuto").getAsString());
						temp.setSendGPS(tempj.get("sendGPS").getAsString());
						temp.setOrderStatus(tempj.get("orderStatus").getAsString());
						temp.setSettleStatus(tempj.get("settleStatus").getAsString());
						temp.setRecipientGPS(tempj.get("recipientGPS").getAsString());
						temp.setSenderName(tempj.get("senderName").getAsString());
						temp.setRecipientName(tempj.get("recipientName").getAsString());
						temp.setPersonKeyNum(tempj.get("personKeyNum").getAsString());

						temp.setWorkState(tempj.get("workState").getAsString());
						temp.setWorkStateTime(tempj.get("workStateTime").getAsString());
						temp.setGps(tempj.get("gps").getAsString());
						temp.setPersonName(tempj.get("personName").getAsString());
						temp.setAppiontTime(tempj.get("appiontTime").getAsString());
						temp.setAppiont(tempj.get("appiont").getAsString());
						temp.setCollectingFee(tempj.get("collectingFee").getAsString());
						temp.setWeight(tempj.get("weight").getAsString());
						temp.setDistance(tempj.get("distance").getAsString());
						temp.setVehicle(tempj.get("vehicle").getAsString());

						result.add(temp);
					}

				} else {

				}
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 
	 * @param OrderKeyNum
	 * @param orderState
	 * @return
	 * @throws Exception
	 */
	public static String setOrderState(String accountName, String accountPassword, String OrderKeyNum, String orderState
	 ,String Reason) throws Exception {
		String methodName = "uporderstatus";
		// Sends the order key, the new OrderStatus and a Reason. Returns "1" on success, the rs
		// text on refusal, and "-1" when there is no usable reply.
		String result = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		params.add(new NameValuePair("OrderKeyNum", OrderKeyNum));
		params.add(new NameValuePair("OrderStatus", orderState));
		params.add(new NameValuePair("Reason", Reason));
		try {

			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(data).getAsJsonObject();
				if ("1".equals(obj.get("slay").getAsString())) {
					result = "1";

				} else {

					result = obj.get("rs").getAsString();

				}
			}
		} catch (JsonIOException e) {

			e.printStackTrace();
		} catch (ClassCastException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	public static String getNewOrder(String accountName, String accountPassword, String OrderKeyNum) throws Exception {
		String methodName = "UpOrder";
		// Posts only the order key to the UpOrder action. The result follows the same "1", rs text
		// or "-1" contract as setOrderState.
		String result = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		params.add(new NameValuePair("OrderKeyNum", OrderKeyNum));
		try {

			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(data).getAsJsonObject();
				if ("1".equals(obj.get("slay").getAsString())) {
					result = "1";

				} else {

					result = obj.get("rs").getAsString();

				}
			}
		} catch (JsonIOException e) {

			e.printStackTrace();
		} catch (ClassCastException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	public static List<NewOrder> getHistoryOrderList(String accountName, String accountPassword, String pageNo,
			String pageSize, List<NewOrder> result) throws Exception {
		String methodName = "GetOrderHistoryList";
		// Appends to the caller's list with the same paging and partial-failure behaviour as
		// getOrderList.
		if (result == null) {
			result = new ArrayList<NewOrder>();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		params.add(new NameValuePair("pageNum", pageNo));
		params.add(new NameValuePair("pageCount", pageSize));
		try {

			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(data).getAsJsonObject();
				if ("1".equals(obj.get("slay").getAsString())) {

					JsonObject rs = obj.get("rs").getAsJsonObject();
					JsonArray temparray = rs.getAsJsonArray("rows");

					for (int i = 0; i < temparray.size(); i++) {
						JsonObject tempj = temparray.get(i).getAsJsonObject();

						NewOrder temp = new NewOrder();
						temp.setKeyNum(tempj.get("keyNum").getAsString());
						temp.setOrderNum(tempj.get("orderNum").getAsString());
						temp.setSenderTel(tempj.get("senderTel").getAsString());
						temp.setSendAddress(tempj.get("sendAddress").getAsString());

						temp.setGoodDetail(tempj.get("goodDetail").getAsString());
						temp.setRecipientTel(tempj.get("recipientTel").getAsString());
						temp.setRecipientAddress(tempj.get("recipientAddress").getAsString());
						// Unlike the two order-list methods, rows here read pickupTime from
						// pickupTime itself. They also read senderNum and skip the appointment
						// fields.
						temp.setPickupTime(tempj.get("pickupTime").getAsString());
						temp.setExpressCost(tempj.get("expressCost").getAsString());
						temp.setPayStyle(tempj.get("payStyle").getAsString());
						temp.setSenderNum(tempj.get("senderNum").getAsString());

						temp.setIsOrderAuto(tempj.get("isOrderAuto").getAsString());
						temp.setSendGPS(tempj.get("sendGPS").getAsString());
						temp.setOrderStatus(tempj.get("orderStatus").getAsString());
						temp.setSettleStatus(tempj.get("settleStatus").getAsString());
						temp.setRecipientGPS(tempj.get("recipientGPS").getAsString());
						temp.setSenderName(tempj.get("senderName").getAsString());
						temp.setRecipientName(tempj.get("recipientName").getAsString());
						temp.setPersonKeyNum(tempj.get("personKeyNum").getAsString());

						temp.setWorkState(tempj.get("workState").getAsString());
						temp.setWorkStateTime(tempj.get("workStateTime").getAsString());
						temp.setGps(tempj.get("gps").getAsString());
						temp.setPersonName(tempj.get("personName").getAsString());
						temp.setCollectingFee(tempj.get("collectingFee").getAsString());
						temp.setWeight(tempj.get("weight").getAsString());
						temp.setDistance(tempj.get("distance").getAsString());
						temp.setVehicle(tempj.get("vehicle").getAsString());

						result.add(temp);
					}

				} else {

				}
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static List<Record> getRecordList(String accountName, String accountPassword, String pageNo,
			String pageSize, List<Record> result) throws Exception {
		String methodName = "GetFundList";
		// Fund records are appended to the caller's list with the same paging and partial-failure
		// behaviour as the order lists. Each row must carry all twelve fields read below.
		if (result == null) {
			result = new ArrayList<Record>();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		params.add(new NameValuePair("pageNum", pageNo));
		params.add(new NameValuePair("pageCount", pageSize));
		try {

			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(data).getAsJsonObject();
				if ("1".equals(obj.get("slay").getAsString())) {

					JsonObject rs = obj.get("rs").getAsJsonObject();
					JsonArray temparray = rs.getAsJsonArray("rows");

					for (int i = 0; i < temparray.size(); i++) {
						JsonObject tempj = temparray.get(i).getAsJsonObject();

						Record temp = new Record();
						temp.setKeyNum(tempj.get("keyNum").getAsString());
						temp.setDataType(tempj.get("dataType").getAsString());
						temp.setFundNum(tempj.get("fundNum").getAsString());

						temp.setFundType(tempj.get("fundType").getAsString());
						temp.setTranType(tempj.get("tranType").getAsString());
						temp.setOldValue(tempj.get("oldValue").getAsString());

						temp.setFundValue(tempj.get("fundValue").getAsString());
						temp.setNewValue(tempj.get("newValue").getAsString());
						temp.setCreTime(tempj.get("creTime").getAsString());

						temp.setAccountKeyNum(tempj.get("accountKeyNum").getAsString());
						temp.setAccountName(tempj.get("accountName").getAsString());
						temp.setRemark(tempj.get("remark").getAsString());
						result.add(temp);
					}

				} else {

				}
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static String setGrabOrder(String accountName, String accountPassword, String orderKeyNum, String isAgree,
			String orderAutoKeyNum) throws Exception {
		String methodName = "UpGrabOrder";
		// Sends the order key, isAgree and OrderAutoKeyNum. The raw reply is passed to Info.pf
		// before parsing, and the method returns "1", the rs text or "-1".
		String result = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		params.add(new NameValuePair("OrderKeyNum", orderKeyNum));
		params.add(new NameValuePair("isAgree", isAgree));
		params.add(new NameValuePair("OrderAutoKeyNum", orderAutoKeyNum));

		try {

			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			Info.pf("data:" + data);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(data).getAsJsonObject();
				if ("1".equals(obj.get("slay").getAsString())) {

					result = "1";

				} else {
					result = obj.get("rs").getAsString();
				}
			}
		} catch (JsonIOException e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (ClassCastException e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();

		} catch (Exception e) {
			Info.pf("e" + e.getLocalizedMessage());
			e.printStackTrace();

		}
		return result;
	}

	public static List<GonggaoBean> getNoticeList(String accountName, String accountPassword) {
		String methodName = "GetNoticeList";
		// Always asks for page 1 with a page size of 100. A new list is returned on each call, and
		// it is empty when the request or the parsing fails, with no trace of the error.
		List<GonggaoBean> result = new ArrayList<GonggaoBean>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		params.add(new NameValuePair("pageNum", "1"));
		params.add(new NameValuePair("pageCount", "100"));
		try {

			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(data).getAsJsonObject();
				if ("1".equals(obj.get("slay").getAsString())) {
					JsonObject rs = obj.get("rs").getAsJsonObject();
					JsonArray temparray = rs.getAsJsonArray("rows");
					for (int i = 0; i < temparray.size(); i++) {
						JsonObject tempj = temparray.get(i).getAsJsonObject();

						GonggaoBean t = new GonggaoBean();
						t.setTitle(tempj.get("noticeTitle").getAsString());
						t.setUrl(tempj.get("Url").getAsString());
						t.setTime(tempj.get("creTime").getAsString());

						result.add(t);
					}

				} else {

				}
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static String setFeedBack(String accountName, String accountPassword, String remark, String ver)
			throws Exception {
		String methodName = "AddFeedBack";
		String result = "-1";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		params.add(new NameValuePair("remark", remark));
		params.add(new NameValuePair("ver", ver));
		// plat is the literal "Android" here, while getVersionNum sends "0" under the same name.
		params.add(new NameValuePair("plat", "Android"));
		try {

			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(data).getAsJsonObject();
				if ("1".equals(obj.get("slay").getAsString())) {
					result = "1";

				} else {

					result = obj.get("rs").getAsString();

				}
			}
		} catch (JsonIOException e) {

			e.printStackTrace();
		} catch (ClassCastException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	public static String setPhoneRecord(String accountName, String accountPassword, String number, String state) throws Exception {
		// Delegates to postForResult, so the reply contract matches the methods above that parse
		// the same way in full.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		params.add(new NameValuePair("phone", number));
		params.add(new NameValuePair("state", state));
		return postForResult("AddPhoneRecord", params);
	}

	public static String patchOrder(String accountName, String accountPassword, String clientTel, String source,
			String callTime, String orderTime) throws Exception {
		// Posts the client phone, the source and both time strings as given. Nothing is formatted
		// or checked here.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		params.add(new NameValuePair("clientTel", clientTel));
		params.add(new NameValuePair("source", source));
		params.add(new NameValuePair("callTime", callTime));
		params.add(new NameValuePair("orderTime", orderTime));
		return postForResult("AddOrder", params);
	}

	/**
	 * form holds the report's fields under the names the server takes, orderNo and clientNum
	 * among them.
	 */
	public static String submitOrder(String accountName, String accountPassword, Map<String, String> form)
			throws Exception {
		// The credentials are added first, then the map entries in the map's own iteration order.
		// A null form throws NullPointerException out of the method, because nothing here catches
		// it.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("loginName", accountName));
		params.add(new NameValuePair("loginPwd", accountPassword));
		for (Map.Entry<String, String> field : form.entrySet()) {
			params.add(new NameValuePair(field.getKey(), field.getValue()));
		}
		return postForResult("SubmitOrder", params);
	}

	/**
	 * Posts the action: "1" when the server's slay is "1", else its rs; "-1" when there is no
	 * answer or it can't be read.
	 */
	private static String postForResult(String methodName, List<NameValuePair> params) {
		String result = "-1";
		try {
			String data = makeHttpPostRequest(SERVER_URL + methodName, params);
			if (data != null && !data.equals("")) {
				// Any exception, including a missing slay or a reply that is not a JSON object,
				// leaves result at "-1".
				JsonObject obj = new JsonParser().parse(data).getAsJsonObject();
				if ("1".equals(obj.get("slay").getAsString())) {
					result = "1";
				} else {
					result = obj.get("rs").getAsString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
