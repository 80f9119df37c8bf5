/*
 * Application object that holds the process-wide login flags, version string and cached user data,
 * and keeps credentials and auth in the private "userInfo" SharedPreferences file. It also runs
 * the new-order alert: location results arrive as UPDATEPOSITION messages on servHandler and go to
 * grabbing, which picks the first order and calls playTone. playTone vibrates and speaks or plays
 * audio, then showOrder opens one of two dialogs and starts a countdown. Accepting or refusing
 * starts ThreadGrabOrder, and the GRAB_SUCCESS or GRAB_FAIL cases close the dialog through
 * endShowOrder. gpsResult must be set before playTone, since playTone always shows it.
 */
package com.mimezo.sudizhushou.context;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.mimezo.sudizhushou.activity.LoginActivity;
import com.mimezo.sudizhushou.activity.NetworkGpsError;
import com.mimezo.sudizhushou.activity.YCBTabActivity;
import com.mimezo.sudizhushou.data.Authentication;
import com.mimezo.sudizhushou.data.NewOrder;
import com.mimezo.sudizhushou.data.SetPositionResult;
import com.mimezo.sudizhushou.data.State;
import com.mimezo.sudizhushou.developer.AndroidLogRecord;
import com.mimezo.sudizhushou.developer.AppCrashHandler;
import com.mimezo.sudizhushou.developer.Info;
import com.mimezo.sudizhushou.thread.ThreadGrabOrder;
import com.mimezo.sudizhushou.util.FileUtil;
import com.mimezo.sudizhushou.util.HttpDownloadUtil;
import com.mimezo.sudizhushou.util.ToastUtil;
import com.mimezo.sudizhushou.util.VoiceUtil;
import com.mimezo.sudizhushou.widget.RedDialog;
import com.mimezo.sudizhushou.widget.UIDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class App extends Application {
	
	/**
	 * Folder and file name under FileUtil.getSDPath() where playTone saves the downloaded order
	 * audio and plays it from.
	 */
	public static final String RECORD_PATH = "dj";
	public static final String RECORD_FILENAME = "temp.amr";
	/**
	 * Static flags shared across the process: isLogined picks the target screen in
	 * finishNetworkGpsError and is cleared by closeApp, and first becomes true once grabbing
	 * receives any non-null result.
	 */
	public static boolean isLogined = false;
	public static boolean first = false;


	private CacheData cache = new CacheData();
	
	private Vibrator vibrator;
	MediaPlayer mp;
	
	
	public static String PHONE="";
	public static String GPS=null;
	public static String VER="";
	
	/**
	 * Screen that finishNetworkGpsError replaces when the network returns; while it is null that
	 * call does nothing.
	 */
	public static NetworkGpsError activity;
	
	/**
	 * Seconds shown on the confirm button; startReciprocal resets it to 30 and each tick lowers it
	 * by one.
	 */
	int time = 30;
	/**
	 * Built while the Application is created, so the no-argument Handler binds to the main
	 * thread's Looper, where the dialogs are touched.
	 */
	public ServHandler servHandler = new ServHandler(this);
	UIDialog orderDialog;
	RedDialog redDialog;
	/**
	 * Last scheduled countdown tick, kept so endReciprocal can remove it from servHandler.
	 */
	Runnable tipRunnable;
	
	/**
	 * Order currently being announced; grabbing sets it and playTone passes it to showOrder.
	 */
	NewOrder gpsResult;
	

	@Override
	public void onCreate() {
		super.onCreate();
		AppCrashHandler.getAppCrashHandler().init(getApplicationContext());
		AndroidLogRecord ar=new AndroidLogRecord("Di");
		ar.delFile();
		
		// Fills the static VER with the installed package's versionName.
		getVer();
	}
	
	private void getVer(){
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		VER=info.versionName;
	}
	/**
	 * Routes the stored activity to LoginActivity when not logged in, or to YCBTabActivity when
	 * logged in, and finishes it; any exception is printed and swallowed.
	 */
	public static void finishNetworkGpsError(){
		try {
			if(activity!=null){
				if(!isLogined){
					activity.startActivity(new Intent(activity.getApplicationContext(),LoginActivity.class));
					activity.finish();
				}else{	
					activity.startActivity(new Intent(activity.getApplicationContext(),YCBTabActivity.class));
					activity.finish();
					Info.pf("startActivityFor YCB");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}
	
	/**
	 * Drops the cached user and closes any open order dialog; getCache builds a fresh CacheData on
	 * its next call.
	 */
	public void closeApp(){
		cache = null;
		isLogined=false;
		endShowOrder();
	}
	
	/**
	 * True only for a non-null, non-empty cached name; isCacheVaild below also accepts an empty
	 * name.
	 */
	public boolean isCacheValid(){
		if(cache != null && cache.getName() != null && !cache.getName().equals("") ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Cancels any running vibration first, then uses the pattern 100 ms wait, 400 ms on, 2000 ms
	 * wait, 0 ms on. Repeat index 0 loops it from the start until stopVibrator cancels it.
	 */
	public Vibrator startVibrator() {
		if (vibrator != null) {
			vibrator.cancel();
		}
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = { 100, 400, 2000, 0 };
		vibrator.vibrate(pattern, 0);
		return vibrator;
	}

	public void stopVibrator() {
		if (vibrator != null) {
			vibrator.cancel();
		}
	}
	
	/**
	 * Lazily recreates the cache after closeApp set it to null, so this getter never returns null.
	 */
	public CacheData getCache() {
		if(cache == null){
			cache = new CacheData();
		}
		return cache;
	}
	public boolean isCacheVaild(){
		if(cache != null && cache.getName() != null ){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Inner class holding the logged-in user's bill, name and duty state. clearData sets empty
	 * strings rather than null, so after it isValidUser is false while isCacheVaild stays true.
	 */
	public class CacheData{
		private String bill;
		private String name;
		private int state;
		public boolean isValidUser(){
			if(name == null || name.equals("")){
				return false;
			}else{
				return true;
			}
		}
		public void clearData(){
			 this.bill = "";
			 this.name = "";
			 this.state = State.STATE_OFFDUTY;
		}
		public String getBill() {
			return bill;
		}
		public void setBill(String bill) {
			this.bill = bill;
		}
		public int getState() {
			return state;
		}
		public void setState(int state) {
			this.state = state;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		@Override
		public String toString() {
			return "CacheData [bill=" + bill + ", name=" + name + ", state="
					+ state + "]";
		}
		
	}
	
	/**
	 * Account goes under key username1 and display name under username2 in the shared "userInfo"
	 * file; commit writes synchronously before returning.
	 */
	public static void setUser(Context context,String account,String username,String pass){
		SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);  
		SharedPreferences.Editor userInfoEditor = pref.edit(); 
		userInfoEditor.putString("username1", account);
		userInfoEditor.putString("username2", username);
		userInfoEditor.putString("password", pass);
		userInfoEditor.commit();
	}
	/**
	 * These getters return an empty string when the key was never written.
	 */
	public static String getUsername(Context context){
		SharedPreferences userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		return userInfo.getString("username2","");
	}
	public static String getAccount(Context context){
		SharedPreferences userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		return userInfo.getString("username1","");
	}
	public static String getPassword(Context context){
		SharedPreferences userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		return userInfo.getString("password","");
	}
	public static void setAuth(Context context,Authentication auth){
		SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);  
		SharedPreferences.Editor userInfoEditor = pref.edit(); 
		userInfoEditor.putString("authName", auth.getName());
		userInfoEditor.putString("balance", auth.getBalance());
		userInfoEditor.putString("state", auth.getState());
		userInfoEditor.commit();
	}

	/**
	 * Rebuilds an Authentication from the keys written by setAuth, using empty strings for any
	 * that are missing.
	 */
	public static Authentication getAuth(Context context){
		Authentication auth = new Authentication();
		SharedPreferences userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		auth.setName(userInfo.getString("authName","") );
		auth.setBalance(userInfo.getString("balance",""));
		auth.setState(userInfo.getString("state",""));
		return auth;
	}
	
	public static void setRemember(Context context,Boolean value){
		SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);  
		SharedPreferences.Editor userInfoEditor = pref.edit(); 
		userInfoEditor.putBoolean("check", value);
		userInfoEditor.commit();
	}
	
	
	/**
	 * Both boolean flags default to false when never set.
	 */
	public static boolean getRemember(Context context){
		SharedPreferences userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		return userInfo.getBoolean("check", false);
	}
	
	
	public static void setQuit(Context context,Boolean value){
		SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);  
		SharedPreferences.Editor userInfoEditor = pref.edit(); 
		userInfoEditor.putBoolean("quit", value);
		userInfoEditor.commit();
	}
	public static boolean getQuit(Context context){
		SharedPreferences userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		return userInfo.getBoolean("quit", false);
		
	}
	
	/**
	 * Synchronized so two position results cannot pick an order at the same time. An order is
	 * announced only when the list is non-empty, neither dialog is showing and a user name is
	 * cached, and only the first order is used. Type "0" gets a question appended and other types
	 * an urge to accept; both reach playTone with an empty record path, so speech synthesis is
	 * used.
	 */
	public synchronized void grabbing(SetPositionResult setPositionResult) {
		if(setPositionResult == null){
			return;
		}else{
			first = true;
		}
		List<NewOrder > order = setPositionResult.getOrders();
		Info.pf("setPositionResult"+setPositionResult.toString());
		if(order != null && order.size() > 0 && (orderDialog == null || 
				!orderDialog.isDialogShowing()) && cache.getName()!= null &&
				(redDialog == null || !redDialog.isDialogShowing())  && 
						cache.getName()!= null){
			gpsResult = order.get(0);
			String voiceTip = "您有一条新订单，";
			if(gpsResult.getType().equals("0")){
				voiceTip +=gpsResult.getVoice()+"请问是否接单？";
				playTone(voiceTip,"");
			}else{
				voiceTip +=gpsResult.getVoice()+"请及时接单";
				playTone(voiceTip,"");
			}
		}
	}

	/**
	 * Builds the text from the order number plus the send and recipient addresses, each on a new
	 * line and only when non-empty. Type "1" uses redDialog and every other type uses orderDialog.
	 * A dialog already showing is left untouched, and an existing one is reused with its buttons
	 * shown again. Listeners are reattached each time so they capture the current order.
	 */
	private void showOrder(final NewOrder order) {
		Info.p("loign>>"+isLogined);
		String voiceTip = "订单编号：" + order.getOrderNum();
		if(order.getSendAddress()!=null && !"".equals(order.getSendAddress())){
			voiceTip = voiceTip + "\n寄件地址：" + order.getSendAddress();
		}
		if(order.getRecipientAddress()!=null && !"".equals(order.getRecipientAddress())){
			voiceTip = voiceTip +"\n收件地址：" + order.getRecipientAddress();
		}
		if(!order.getType().equals("1")){
			if(orderDialog == null || !orderDialog.isDialogShowing()){
				if(orderDialog == null){
					orderDialog = UIDialog.showGetOrderDialog(getApplicationContext(), voiceTip);
					orderDialog.setContentGravity(Gravity.LEFT);
					orderDialog.setNoBackCancel();
				}else{
					orderDialog.showButton();
					orderDialog.setContent(voiceTip);
					orderDialog.setContentGravity(Gravity.LEFT);
					orderDialog.show();
				}
				// Accepting stops sound and countdown, hides the buttons and starts
				// ThreadGrabOrder with isAgree "是". The dialog keeps its waiting text until
				// endShowOrder runs, as the GRAB_SUCCESS and GRAB_FAIL cases of ServHandler do.
				orderDialog.setYesListener(new OnClickListener() {
					public void onClick(View v) {
						stopTone();
						orderDialog.hideButton();
						endReciprocal();
						Bundle bundle = new Bundle();
						bundle.putString("username",getUsername(App.this));
						bundle.putString("pass",App.getPassword(App.this));
						bundle.putString("OrderKeyNum", order.getOrderKeyNum());
						bundle.putString("isAgree", "是");
						bundle.putString("OrderAutoKeyNum", order.getKeyNum());
						ThreadGrabOrder thread = new ThreadGrabOrder(App.this, bundle);
						thread.start();
						orderDialog.setContent("完成抢单中...请稍等");
					}
				});
				
				// Refusing sends isAgree "否" through ThreadGrabOrder and closes the dialog at
				// once.
				orderDialog.setCancelListener(new OnClickListener()  {
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("username", getUsername(App.this));
						bundle.putString("pass", App.getPassword(App.this));
						bundle.putString("OrderKeyNum", order.getOrderKeyNum());
						bundle.putString("isAgree", "否");
						bundle.putString("OrderAutoKeyNum", order.getKeyNum());
						ThreadGrabOrder thread = new ThreadGrabOrder(App.this, bundle);
						thread.start();
						stopTone();
						endShowOrder();
					}
				});
				
				// Any earlier countdown is removed before a new one starts, so only one tick chain
				// changes time.
				endReciprocal();
				startReciprocal();
			}			
		}else{
			if(redDialog == null || !redDialog.isDialogShowing()){
				if(redDialog == null){
					redDialog = RedDialog.showGetOrderDialog(getApplicationContext(), voiceTip);
					redDialog.setContentGravity(Gravity.LEFT);
					redDialog.setNoBackCancel();
				}else{
					redDialog.showButton();
					redDialog.setContent(voiceTip);
					redDialog.setContentGravity(Gravity.LEFT);
					redDialog.show();
				}
				redDialog.setYesListener(new OnClickListener() {
					public void onClick(View v) {
						stopTone();
						redDialog.hideButton();
						endReciprocal();
						Bundle bundle = new Bundle();
						bundle.putString("username",getUsername(App.this));
						bundle.putString("pass",getPassword(App.this));
						bundle.putString("OrderKeyNum", order.getOrderKeyNum());
						bundle.putString("isAgree", "是");
						bundle.putString("OrderAutoKeyNum", order.getKeyNum());
						ThreadGrabOrder thread = new ThreadGrabOrder(App.this, bundle);
						thread.start();
						redDialog.setContent("完成抢单中...请稍等");
					}
				});
				
				// Unlike orderDialog, cancelling redDialog only closes it and starts no
				// ThreadGrabOrder.
				redDialog.setCancelListener(new OnClickListener() {
					public void onClick(View v) {
						stopTone();
						endShowOrder();
					}
				});
				
				endReciprocal();
				startReciprocal();
			}
		}

	}

	// Counts down the confirm button once per second, closing the order when time runs out
	private void startReciprocal(){
		// Trace: ticks show 30, 29 … 0 one second apart, then the next tick sees -1 and calls
		// endShowOrder, about 31 seconds in all. A tick that finds no dialog showing just stops
		// rescheduling, and a null cached name ends the order at once.
		time = 30;
		servHandler.post(new Runnable() {
			public void run() {
				if(time >= 0 && cache.getName()!=null){
					Info.pf("cache"+String.valueOf(cache));
					if(orderDialog != null && orderDialog.isDialogShowing()){
						orderDialog.setYesText("确定("+time+")");
						time--;
						tipRunnable = this;
						servHandler.postDelayed(this, 1000);
					}
					if(redDialog != null && redDialog.isDialogShowing()){
						redDialog.setYesText("确定("+time+")");
						time--;
						tipRunnable = this;
						servHandler.postDelayed(this, 1000);
					}
				}else{
					endShowOrder();
				}
			}
		});
	}

	private void endReciprocal() {
			if (tipRunnable != null) {
				servHandler.removeCallbacks(tipRunnable);
			}
	}

	/**
	 * Shared teardown: each step checks for null or a showing state first, so it can be called
	 * when nothing is open.
	 */
	private void endShowOrder() {
		if (orderDialog != null && orderDialog.isDialogShowing()) {
			orderDialog.dismiss();
		}
		if (redDialog != null && redDialog.isDialogShowing()) {
			redDialog.dismiss();
		}
		endReciprocal();
		stopTone();
	}
	/**
	 * Starts vibration, then either downloads recordPath on a new thread and loops it once saved,
	 * or speaks voiceText. In both cases showOrder(gpsResult) runs at once on the calling thread,
	 * without waiting for the download.
	 */
	public void playTone(final String voiceText,final String recordPath) {
		startVibrator();
		if (recordPath != null && !recordPath.equals("")) {
			new Thread() {
				public void run() {
					HttpDownloadUtil http = new HttpDownloadUtil();
					http.setListener(new HttpDownloadUtil.DownLoadFinishListener() {

						@Override
						public void onFinish() {
							Info.pf("In onFiish");
							try {
								// A still-playing previous player is released before a new one
								// replaces it in mp.
								if(mp != null && mp.isPlaying()) {
									mp.release();
								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							
							try {
								mp = new MediaPlayer();
								mp.setDataSource(FileUtil.getSDPath()
										+ File.separator + RECORD_PATH
										+ File.separator + RECORD_FILENAME);
								Info.pf("Path"+FileUtil.getSDPath()
												+ File.separator + RECORD_PATH
												+ File.separator + RECORD_FILENAME);
								// 准备、开始
								mp.prepare();
								mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
								mp.setLooping(true);
								mp.start();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} 
						}
						
					});
					http.downFile(recordPath, RECORD_PATH, RECORD_FILENAME);
				}			
			}.start();
		}else{
			VoiceUtil.synthetizeInSilence(this, voiceText);
		}
		showOrder(gpsResult);
	}

	public void stopTone() {
		// Stops vibration, releases the player only while it is playing and stops speech;
		// exceptions are printed and ignored.
		stopVibrator();
		try {
			if(mp != null && mp.isPlaying()){
				mp.release();
			}
			VoiceUtil.stopSynthetize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Static handler holding an explicit App reference. GRAB_SUCCESS closes the dialog and marks
	 * the user busy, GRAB_FAIL closes it with a toast, and UPDATEPOSITION passes a non-null
	 * SetPositionResult to grabbing.
	 */
	public static class ServHandler extends Handler{	
		App app;
		public ServHandler(App app){
			this.app = app;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG.GRAB_SUCCESS:
				app.endShowOrder();
				ToastUtil.showLongToast(app,"抢单成功,查看订单信息请刷新！");
				// Busy state is written both to the in-memory cache and to the stored auth, so
				// getAuth callers see it too.
				app.getCache().setState(State.STATE_WHILETASK);
				Authentication au = App.getAuth(app);
				au.setState(State.STR_STATE_WHILETASK);
				App.setAuth(app, au);
				break;
			case MSG.GRAB_FAIL:
				app.endShowOrder();
				ToastUtil.showLongToast(app,"抢单失败");
				break;
			case MSG.UPDATEPOSITION:
				Info.pf("is order"+msg.obj);
				if(msg.obj!=null){
					app.grabbing((SetPositionResult)msg.obj);
				}
				break;
			}
		}
	}


}
