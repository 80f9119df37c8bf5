/*
 * Shared base for the app's screens: onCreate opens the private "count" preferences, removes the
 * title bar and forces portrait, and onResume sends a logged-in user to LoginActivity once the App
 * cache is no longer valid. Subclasses put their own handler in handler and their progress dialog
 * in dialog, which errHandler closes before opening NetworkGpsError.
 */
package com.mimezo.sudizhushou.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.util.ToastUtil;
import com.mimezo.sudizhushou.widget.UIDialog;

public class BaseActivity extends Activity{
	public static int count = 0;
	public static String isShow = "";
	public static String isMoney = "";
	public Handler handler = null;
	public SharedPreferences sharePreference;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharePreference = getSharedPreferences("count", Activity.MODE_PRIVATE);
		// requestWindowFeature has to run before any setContentView, which subclasses call only
		// after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isLogined is cleared before LoginActivity starts, so later resumes with the same invalid
		// cache show no second toast and open no second login screen.
		if (!((App)this.getApplication()).isCacheVaild()){
			if (((App)getApplication()).isLogined){
				ToastUtil.showLongToast(this, "数据失效,请重新登录");
				((App)getApplication()).isLogined = false;
				startActivity(new Intent(this, LoginActivity.class));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	public Handler errHandler = new ErrHandler(this);
	UIDialog dialog = null;
	static class ErrHandler extends Handler{
		BaseActivity ba = null;
		public ErrHandler(BaseActivity ba){
			this.ba = ba;
		} 
		@Override
		public void handleMessage(Message msg) {
			if (ba.dialog != null && ba.dialog.isDialogShowing()){
				ba.dialog.dismiss();
			}
			ba.startActivity(new Intent(ba,NetworkGpsError.class));
		}
	}
}
