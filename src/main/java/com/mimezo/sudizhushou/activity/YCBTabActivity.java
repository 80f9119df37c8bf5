/*
 * Hosts the main screen as four tabs, each running its own activity from an Intent, switched by a
 * RadioGroup rather than the TabHost's own tab bar. onCreate builds the Intents, adds the tabs,
 * then checks the first radio button so the listener shows the home tab. Back presses are consumed
 * here and turned into a quit confirmation. Confirming reports the off-duty state to the server on
 * a background thread, then stops DiDaJiaService, closes the app and finishes.
 */
package com.mimezo.sudizhushou.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.service.DiDaJiaService;
import com.mimezo.sudizhushou.util.NetUtil;
import com.mimezo.sudizhushou.widget.UIDialog;

public class YCBTabActivity extends TabActivity implements OnCheckedChangeListener {
	protected int count_backKey;
	private TabHost mTabHost;
	private RadioGroup mainTab;
	private Intent mHomeIntent;
	private Intent mOrderIntent;
	private Intent mBillIntent;
	private Intent mMoreIntent;
	private static final String TAB_TAG_HOME = "tab_tag_home";
	private static final String TAB_TAG_ORDER = "tab_tag_order";
	private static final String TAB_TAG_BILL = "tab_tag_bill";
	private static final String TAB_TAG_MORE = "tab_tag_more";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView below, because Android
		// rejects feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.main);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mainTab = (RadioGroup) findViewById(R.id.main_tab);
		mainTab.setOnCheckedChangeListener(this);
		
		// prepareIntent must run before setupIntent, whose buildTabSpec calls read the four Intent
		// fields. setupIntent must run before the check call, since onCheckedChanged uses
		// mTabHost, which is only assigned there; that check fires the listener and selects the
		// home tab.
		prepareIntent();

		setupIntent();
		mainTab.check(R.id.radio_button0);
	}
	
	private void prepareIntent() {
		mHomeIntent = new Intent(this, HomeActivity.class);
		mOrderIntent = new Intent(this, OrderListActivity.class);
		mBillIntent = new Intent(this, BillActivity.class);
		mMoreIntent = new Intent(this, MoreActivity.class);
	}

	private void setupIntent() {
		mTabHost = getTabHost();
		TabHost localTabHost = this.mTabHost;

		localTabHost.addTab(buildTabSpec(TAB_TAG_HOME,
				R.string.home, R.drawable.selector_home_sytle,mHomeIntent));
		
		localTabHost.addTab(buildTabSpec(TAB_TAG_ORDER,
				R.string.order, R.drawable.selector_order_style,mOrderIntent));
		
		localTabHost.addTab(buildTabSpec(TAB_TAG_BILL,
				R.string.bill, R.drawable.selector_bill_style,mBillIntent));
		
		localTabHost.addTab(buildTabSpec(TAB_TAG_MORE,
				R.string.more, R.drawable.selector_more_style,mMoreIntent));		
	}
	
	/**
	 * Maps each radio button id to a tab tag; an id outside the four buttons leaves the current
	 * tab unchanged.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_button0:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
			break;
		case R.id.radio_button1:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_ORDER);
			break;
		case R.id.radio_button2:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_BILL);
			break;
		case R.id.radio_button3:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_MORE);
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	

	/**
	 * Builds one tab from a string label and a drawable icon, with the given Intent as the tab's
	 * content activity; it reads mTabHost, so it only works after setupIntent has assigned it.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			Intent content) {
		return this.mTabHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel), 
						getResources().getDrawable(resIcon)).setContent(content);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// Every back event, down or up, is consumed by returning true, so the framework never
		// finishes the activity on back. Only the first down event of a press opens the quit
		// dialog, and held-key repeats are ignored.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				final UIDialog uiDialog=UIDialog.showQuit(YCBTabActivity.this);
				uiDialog.setYesListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						uiDialog.dismiss();
						final UIDialog uiDialog= UIDialog.getTipDialog(YCBTabActivity.this, "更改为下班状态中.....","退出程序");
						uiDialog.show();
						App.setQuit(YCBTabActivity.this, true);
						// Report the off-duty state in the background, then shut down
						new Thread(){
							public void run(){
								try{
									// Without a network the state report is skipped, but the
									// return still runs the finally block, so the dialog is
									// dismissed, the service stopped and the app closed in that
									// case too.
									if(!NetUtil.isNetworkConnected(YCBTabActivity.this)){
										finish();
										return;
									}
									ServerAPI.setDriverState(App.getUsername(YCBTabActivity.this), App.getPassword(YCBTabActivity.this), "下班");
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
								finally{
									uiDialog.dismiss();
									YCBTabActivity.this.stopService(new Intent(YCBTabActivity.this,DiDaJiaService.class));
									App app=(App)getApplication();
									app.closeApp();
									finish();
								}
							}
						}.start();
					}
				});
				
			}
			return true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	} 


	
}
