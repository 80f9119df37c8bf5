/*
 * Signs an account in. The typed account is split at "-", and its first part goes to
 * ThreadGetBaseUrl to resolve a server. The reply then starts ThreadLogin with the second part,
 * the password and device identifiers. Both threads answer through MsgHandler, which reads spStr
 * and the input fields from the activity, so the split made on the button press must come before
 * any handler message. A successful login saves the credentials, fills the App cache, starts
 * DiDaJiaService and replaces this screen with YCBTabActivity.
 */
package com.mimezo.sudizhushou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.Authentication;
import com.mimezo.sudizhushou.data.ServerAPI;
import com.mimezo.sudizhushou.data.State;
import com.mimezo.sudizhushou.service.DiDaJiaService;
import com.mimezo.sudizhushou.thread.ThreadGetBaseUrl;
import com.mimezo.sudizhushou.thread.ThreadLogin;
import com.mimezo.sudizhushou.util.MobileUtil;
import com.mimezo.sudizhushou.util.ToastUtil;
import com.mimezo.sudizhushou.widget.UIDialog;

public class LoginActivity extends BaseActivity {
	
	protected EditText etNumber,etPassword;
	CheckBox cb;
	private String[] spStr ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		handler = new MsgHandler(this);
		
		etNumber = (EditText)findViewById(R.id.etNumber);
		etPassword = (EditText) findViewById(R.id.etPassword);
		cb = (CheckBox) findViewById(R.id.cb);
		
		// The whole remember row toggles the checkbox and swaps its background drawable with the
		// checked state, so the image always mirrors it; the state is saved only after a
		// successful login.
		findViewById(R.id.layoutRemeber).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cb.isChecked()){
					cb.setBackgroundResource(R.drawable.remeber);
					cb.setChecked(false);
				}else{
					cb.setBackgroundResource(R.drawable.remeber_check);
					cb.setChecked(true);
				}
			}
		});
		
		findViewById(R.id.btLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String string = etNumber.getText().toString();//account in the form "<site>-<user>"
				// Limit -1 keeps trailing empty parts: "abc" gives one part and is rejected, while
				// "abc-" gives ["abc", ""] and passes with an empty user; parts after the second
				// are ignored.
				spStr = string.split("-", -1);
				if(spStr.length < 2){
					ToastUtil.showShortToast(LoginActivity.this, "用户名错误");
					return;
				}
				
				ThreadGetBaseUrl thread = new ThreadGetBaseUrl(LoginActivity.this,spStr[0]);
				thread.start();
				// The wait dialog stays up across both requests; the login success branch and
				// every failure branch dismiss it.
				dialog = UIDialog.getTipDialog(LoginActivity.this, "登陆中...", "登录");
				dialog.show();
			}
		}); 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refilled from stored values on every resume; the password is restored only when remember
		// was saved as true.
		etNumber.setText(App.getAccount(this));
		if(App.getRemember(this)){
			etPassword.setText(App.getPassword(this));
		}
		cb.setChecked(App.getRemember(this));
	}
	
	static class MsgHandler extends Handler{
		LoginActivity act;
		public MsgHandler(LoginActivity act) {
			this.act = act;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG.GETBASEURL_SUCCESS:
				String string = (String) msg.obj;
				// A null or empty reply is treated like an unknown site.
				if(string==null||string.equals("")){
					act.dialog.dismiss();
					Toast.makeText(act, "用户名错误", Toast.LENGTH_SHORT).show();
				}else{
					// Only the first line of the reply is used, as the host; the static host and
					// the endpoint prefix are set before ThreadLogin is started.
					String[] spStr = string.split("\n", -1);
					ServerAPI.HOST = spStr[0];
					ServerAPI.SERVER_URL = ServerAPI.HOST + "/Api/ExpAjax.ashx?action=";
					Bundle bundle = new Bundle();
					bundle.putString("user", act.spStr[1]);
					bundle.putString("pass", act.etPassword.getText().toString());
					bundle.putString("mobile", MobileUtil.getMobileIMEI(act));
					bundle.putString("sim", MobileUtil.getSIMSerialNumber(act));
					ThreadLogin thread = new ThreadLogin(act,bundle);
					thread.start();
				}
				break; 
			case MSG.LOGIN_SUCCESS://成功
				// Stores the full typed account, the user part and the password, then the remember
				// flag, and clears the quit flag.
				App.setUser(act, act.etNumber.getText().toString(),act.spStr[1], act.etPassword.getText().toString());
				App.setRemember(act, act.cb.isChecked());
				App.setQuit(act, false);
				
				App app = (App) act.getApplication();
				app.isLogined=true;
				
				Authentication auth = (Authentication) msg.obj;
				((App) act.getApplication()).getCache().setBill(auth.getBalance());//余额显示
				((App) act.getApplication()).getCache().setName(auth.getName());//用户名显示
				App.setAuth(act, auth);
				((App) act.getApplication()).getCache().setState(State.getStateByString(auth.getState()));
				isShow =auth.getItem();
				isMoney=auth.getItrf();
				//自动打开服务
				Intent intentService=new Intent(act,DiDaJiaService.class);
				act.startService(intentService);
				//自动跳转页面
				act.startActivity(new Intent(act,YCBTabActivity.class));
				act.dialog.dismiss();
				act.finish();
				break;
			case MSG.LOGIN_FAIL://失败
				act.dialog.dismiss();
				ToastUtil.showShortToast(act, "密码或用户名错误!");
			break;
			case MSG.GETBASEURL_FAIL://失败
				act.dialog.dismiss();
				ToastUtil.showShortToast(act, "用户名错误");
			break;
			}
		}
	}
}
