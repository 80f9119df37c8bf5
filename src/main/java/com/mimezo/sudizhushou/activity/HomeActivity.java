/*
 * Home screen showing the user's name, duty state and a pull-to-refresh notice list. onCreate
 * starts ThreadListNotice for the notices and ThreadCheckUpdate for version data, and the four
 * state buttons start ThreadUpdateState. Each reply comes back through MsgHandler, which builds
 * the list, offers an update, or saves the new state and redraws the buttons. onResume redraws the
 * name and state from the saved Authentication each time the screen returns.
 */
package com.mimezo.sudizhushou.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.adapter.NoticeAdapter;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.Authentication;
import com.mimezo.sudizhushou.data.Base;
import com.mimezo.sudizhushou.data.GonggaoBean;
import com.mimezo.sudizhushou.data.SetPositionResult;
import com.mimezo.sudizhushou.data.State;
import com.mimezo.sudizhushou.thread.ThreadCheckUpdate;
import com.mimezo.sudizhushou.thread.ThreadListNotice;
import com.mimezo.sudizhushou.thread.ThreadUpdateState;
import com.mimezo.sudizhushou.widget.RTPullListView;
import com.mimezo.sudizhushou.widget.RTPullListView.OnRefreshListener;
import com.mimezo.sudizhushou.widget.UIDialog;

import java.util.List;

public class HomeActivity extends BaseActivity implements OnItemClickListener,OnClickListener{

	/**
	 * Static flag set by the pull-to-refresh thread and cleared by MsgHandler, so the "refreshed"
	 * toast appears only after a load started by a pull, never after the first load.
	 */
	static boolean REFRESH = false;
	TextView tvState ;
	RadioButton btLeisure;
	RadioButton btWhileTask;
	RadioButton btOffDuty;
	RadioButton btFire;
	List<GonggaoBean> notices ;
	RTPullListView lv;
	
	/**
	 * Starts off duty until notifyStateChanged reads the stored state.
	 */
	int state = State.STATE_OFFDUTY;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		handler = new MsgHandler(this);
		tvState = (TextView) this.findViewById(R.id.tvState);
		btLeisure = (RadioButton) findViewById(R.id.btLeisure);
		btWhileTask = (RadioButton) findViewById(R.id.btWhileTask);
		btOffDuty = (RadioButton) findViewById(R.id.btOffDuty);
		btFire = (RadioButton) findViewById(R.id.btFire);
		btLeisure.setOnClickListener(this);
		btWhileTask.setOnClickListener(this);
		btOffDuty.setOnClickListener(this);
		btFire.setOnClickListener(this);
		
		findViewById(R.id.btPatch).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,ShowMapActivity.class);
				startActivity(intent);
			}});
		getFromServer();
		// The reply (message 10) keeps the service hotline and offers a newer version.
		new ThreadCheckUpdate(this).start();
	}
	
	
	SetPositionResult setPositionResult = new SetPositionResult();
	
	/**
	 * Sends the stored username and password to ThreadListNotice. The result arrives later as
	 * MSG.LISTNOTICE, both on first creation and on each pull-to-refresh.
	 */
	private void getFromServer(){
		Bundle bundle = new Bundle();
		bundle.putString("username", App.getUsername(this));
		bundle.putString("pass", App.getPassword(this));
		ThreadListNotice thread = new ThreadListNotice(this,bundle);
		thread.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((TextView)findViewById(R.id.tvName)).setText(App.getAuth(this).getName());
		// Reads the state again from the saved Authentication, so the buttons match it whenever
		// the screen comes back.
		notifyStateChanged();
	}
	
	/**
	 * Runs after every successful notice load: it sets a new NoticeAdapter each time and registers
	 * the refresh listener again.
	 */
	public void initNoticeListView(){
		lv = (RTPullListView) this.findViewById(R.id.lv);
		lv.setVisibility(View.VISIBLE);
		lv.setFooterDividersEnabled(true);
		// With a null list the view is still made visible, but no adapter and no item listener are
		// set.
		if (notices != null){
			NoticeAdapter adapter = new NoticeAdapter(this, notices);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(this);
		}
		lv.setOnRefreshListener(new OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Runs off the main thread. It waits 1 s, clears the current list on the main
				// thread and sets REFRESH, so handler shows "refreshed" after the next load.
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									if (notices != null) {
										// Clearing empties the view while the reload runs.
										// getAdapter returns a HeaderViewListAdapter around
										// NoticeAdapter, so the wrapped adapter is the one that
										// gets notified.
										notices.clear();
										((BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter())
												.notifyDataSetChanged();
									}
								}});
							REFRESH = true;
							getFromServer();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}}).start();
			}});
	}
	
	/**
	 * Each of the four states gives exactly one button the pressed background. Any other code
	 * leaves the buttons and label unchanged.
	 */
	public void notifyStateChanged(){
		state = State.getStateByString(App.getAuth(this).getState());
		if (state == State.STATE_LEISURE){
			btLeisure.setChecked(true);
			btLeisure.setBackgroundResource(R.drawable.state_bg_press);
			btWhileTask.setBackgroundResource(R.drawable.state_bg);
			btOffDuty.setBackgroundResource(R.drawable.state_bg);
			btFire.setBackgroundResource(R.drawable.state_bg);
			tvState.setText("空闲");
		}else if (state == State.STATE_WHILETASK){
			btWhileTask.setChecked(true);
			btWhileTask.setBackgroundResource(R.drawable.state_bg_press);
			btLeisure.setBackgroundResource(R.drawable.state_bg);
			btOffDuty.setBackgroundResource(R.drawable.state_bg);
			btFire.setBackgroundResource(R.drawable.state_bg);
			tvState.setText("繁忙");
		}else if (state == State.STATE_OFFDUTY){
			btOffDuty.setChecked(true);
			btOffDuty.setBackgroundResource(R.drawable.state_bg_press);
			btLeisure.setBackgroundResource(R.drawable.state_bg);
			btWhileTask.setBackgroundResource(R.drawable.state_bg);
			btFire.setBackgroundResource(R.drawable.state_bg);
			tvState.setText("下班");
		}else if (state == State.STATE_FIRE){
			btFire.setChecked(true);
			btFire.setBackgroundResource(R.drawable.state_bg_press);
			btLeisure.setBackgroundResource(R.drawable.state_bg);
			btWhileTask.setBackgroundResource(R.drawable.state_bg);
			btOffDuty.setBackgroundResource(R.drawable.state_bg);
			
			tvState.setText("紧急");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent();
		i.setClass(this, NoticeDetailActivity.class);
		// The list's first row is not a notice, so the position is shifted by one: position 1
		// opens notices.get(0).
		i.putExtra("notice", notices.get(position-1));
		startActivity(i);
	}
	
	@Override
	public void onClick(View v) {
		// An empty str means no request is sent; unknown ids and a refused off-duty switch both
		// leave it empty.
		String str = "";
		switch (v.getId()) {
		case R.id.btLeisure:
			str = "空闲";
			break;
		case R.id.btWhileTask:
			str = "繁忙";
			break;
		case R.id.btFire:
			str = "紧急";
			break;
		case R.id.btOffDuty:
			// Switching to off duty is refused while the saved state string is 紧急 or 繁忙; a toast
			// explains this and no request is sent.
			if(App.getAuth(this).getState().equals("紧急") || App.getAuth(this).getState().equals("繁忙")){
				Toast.makeText(this, "繁忙或紧急状态下不能切换为下班状态", Toast.LENGTH_SHORT).show();
			}else {
				str = "下班";
			}
			break;
		default:
			break;
		}
		if (!str.equals("")){
			Bundle bundle = new Bundle();
			bundle.putString("username", App.getUsername(this));
			bundle.putString("pass", App.getPassword(this));
			bundle.putString("state", str);
			ThreadUpdateState thread = new ThreadUpdateState(this,bundle);
			thread.start();
			// The tip dialog stays open until MsgHandler receives MSG.CHANGE_STATE.
			dialog = UIDialog.getTipDialog(this, "状态切换中..", "切换状态");
			dialog.show();
		}
	}
	
	static class MsgHandler extends Handler{
		HomeActivity act;
		public MsgHandler(HomeActivity act){
			this.act = act;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reply from ThreadCheckUpdate. The service number goes into App.PHONE, and the update
			// dialog appears whenever the digit-only installed and server versions differ, not
			// only when the server's is higher.
			case 10:
				final Base base = (Base) msg.obj;
				String urlString = base.getDownloadUrl();
				App.PHONE = base.getTel();
				final Uri uri = Uri.parse(urlString);
				PackageManager manager = act.getPackageManager();
				PackageInfo info = null;
				try {
					info = manager.getPackageInfo(act.getPackageName(), 0);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				String version = info.versionName;
				// Comparing digits only ignores dots and letters: "1.2.0" and "v1.20" both become
				// "120" and count as equal.
				version = getDigits(version);

				String verString = base.getVersion();
				verString = HomeActivity.getDigits(verString);
				if (!version.equals(verString)) {
					final UIDialog dialog = UIDialog.showUpdateDialog(act,
							base.getVersion(), base.getUpdateNotes());
					dialog.setContentGravity(Gravity.LEFT);
					dialog.setYesListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							// ACTION_VIEW on the download URL hands it to whichever app handles
							// that URI.
							act.startActivityForResult(intent, 0);
							dialog.dismiss();
						}
					});
				}
				break;
			case MSG.LISTNOTICE:
				// The progress bar is hidden even when the reply carries no list; in that case the
				// old list and the REFRESH flag stay as they are.
				act.findViewById(R.id.pbListHold).setVisibility(View.INVISIBLE);
				if (msg.obj != null) {
					act.notices = (List<GonggaoBean>) msg.obj;
					act.initNoticeListView();
					act.lv.onRefreshComplete();
					if(REFRESH){
						REFRESH = false;
						Toast.makeText(act, "刷新成功", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case MSG.CHANGE_STATE:
				act.dialog.dismiss();
				if (msg.obj != null){
					// A reply longer than 10 characters is treated as an error text and shown as
					// it is. Shorter replies are taken as the name of the new state.
					if(((String) msg.obj).length()>10){
						Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT).show();
						return;
					}
					((App)act.getApplication()).getCache().setState(State.getStateByString(msg.obj.toString()));
					// The state string is written to the stored Authentication before
					// notifyStateChanged, which reads its state from there.
					Authentication au = App.getAuth(act);
					au.setState(msg.obj.toString());
					App.setAuth(act, au);
					act.notifyStateChanged();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Keeps only the characters '0' to '9', in order, e.g. "v2.10" gives "210". A
	 * blank input gives "".
	 */
	public static String getDigits(String str) {
		str = str.trim();
		String str2 = "";
		if (str != null && !"".equals(str)) {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
					str2 += str.charAt(i);
				}
			}
		}
		return str2;
	}
}
