/*
 * Feedback screen. onCreate reads the app's versionName once, and the submit button sends the
 * typed remark, that version and the stored credentials through ThreadFeedBack while a tip dialog
 * is shown. MsgHandler closes the dialog on any reply and finishes the screen only when the
 * message code is 1.
 */
package com.mimezo.sudizhushou.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.thread.ThreadFeedBack;
import com.mimezo.sudizhushou.widget.UIDialog;

public class FeedbackActivity extends BaseActivity{	
	EditText etRemark;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		handler = new MsgHandler(this);
		etRemark = (EditText) findViewById(R.id.etRemark);
		PackageManager manager = this.getPackageManager();  
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// version is final so that the submit listener below can capture it.
		final String version = info.versionName; 
				
		findViewById(R.id.btLeft).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		
		findViewById(R.id.btSubmit).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only a zero-length remark is rejected; a remark made only of spaces is still
				// submitted.
				if (etRemark.getText().length() == 0 || "".equals(etRemark.getText())){
					Toast.makeText(FeedbackActivity.this, "请填写反馈意见", Toast.LENGTH_SHORT).show();
					return ;
				}
				Bundle bundle = new Bundle();
				bundle.putString("username",App.getUsername(FeedbackActivity.this));
				bundle.putString("pass", App.getPassword(FeedbackActivity.this));
				bundle.putString("remark", etRemark.getText().toString());
				bundle.putString("ver", version);
				ThreadFeedBack thread = new ThreadFeedBack(FeedbackActivity.this,bundle);
				thread.start();
				dialog = UIDialog.getTipDialog(FeedbackActivity.this, "正在提交，请稍后...", "提示");
				dialog.show();
			}});
	}
	
	static class MsgHandler extends Handler{
		FeedbackActivity act;
		public MsgHandler(FeedbackActivity act){
			this.act = act;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any code other than 1 only closes the dialog and leaves the screen open without a
			// message.
			if(act.dialog.isDialogShowing()){
				act.dialog.dismiss();
			}
			if(1 == msg.what){
				Toast.makeText(act, "提交成功", Toast.LENGTH_SHORT).show();
				act.finish();
			}
		}
	}
}
