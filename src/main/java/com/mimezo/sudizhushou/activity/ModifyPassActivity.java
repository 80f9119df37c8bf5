/*
 * Lets a signed-in user change the password. check() validates the three fields, then the stored
 * username with the old and new passwords goes to ThreadModifyPwd while a wait dialog shows.
 * MsgHandler receives the result. A success closes the app and reopens LoginActivity so the user
 * signs in again.
 */
package com.mimezo.sudizhushou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.thread.ThreadModifyPwd;
import com.mimezo.sudizhushou.util.ToastUtil;
import com.mimezo.sudizhushou.widget.UIDialog;

public class ModifyPassActivity extends BaseActivity {
	
	EditText etNew,etOld,etConfirm;
	/**
	 * One long toast is reused; each message replaces its text instead of creating a new toast.
	 */
	Toast toast = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new MsgHandler(this);
		toast = ToastUtil.createLongToast(this);
		
		setContentView(R.layout.modify_pass);
		findViewById(R.id.btLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		etNew = (EditText) findViewById(R.id.etNew);
		etOld = (EditText) findViewById(R.id.etOld);
		etConfirm = (EditText) findViewById(R.id.etConfirm);
		
		findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(check()){
					Bundle bundle = new Bundle();
					bundle.putString("name", App.getUsername(ModifyPassActivity.this));
					bundle.putString("oldPwd",etOld.getText().toString());
					bundle.putString("newPwd",etNew.getText().toString());
					ThreadModifyPwd thread = new ThreadModifyPwd(ModifyPassActivity.this,bundle);
					thread.start();
					
					dialog =UIDialog.getTipDialog(ModifyPassActivity.this,"修改密码中..请稍等","修改密码");
					dialog .show();
				}
			}
		});
	}

	/**
	 * Checks in a fixed order and reports only the first failure. With new "abc", old empty and
	 * confirm "abd", the old-password prompt shows, not the mismatch message; a new password and
	 * confirm that are both empty are stopped by the first rule.
	 */
	public boolean check(){
		String newPwd = etNew.getText().toString();
		String old = etOld.getText().toString();
		String confirm = etConfirm.getText().toString();
		if(newPwd.equals("")){
			toast.setText("请输入新密码!");
			toast.show();
			return false;
		}else if(old.equals("")){
			toast.setText("请输入旧密码!");
			toast.show();
			return false;
		}else if(!confirm.equals(newPwd)){
			toast.setText("新密码和确认密码不一致!");
			toast.show();
			return false;
		}
		return true;
	}
	
	static class MsgHandler extends Handler{
		ModifyPassActivity act;
		public MsgHandler(ModifyPassActivity act) {
			this.act = act;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so any result, even an unknown code, closes the wait
			// dialog.
			act.dialog.dismiss();
			switch (msg.what) {
			case MSG.MODIFYPASS_SUCCESS:
				act.toast.setText("密码修改成功!");
				act.toast.show();
				((App) act.getApplication()).closeApp();//退出应用
				act.startActivity(new Intent(act,LoginActivity.class));
				break;
			case MSG.MODIFYPASS_FAIL:
				act.toast.setText("密码修改失败!");
				act.toast.show();
				break;

			}
		}
	}
}
