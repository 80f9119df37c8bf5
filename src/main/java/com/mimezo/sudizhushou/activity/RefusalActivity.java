package com.mimezo.sudizhushou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.thread.ThreadUpdateOrder;
import com.mimezo.sudizhushou.widget.UIDialog;

/**
 * Reuses the feedback layout, retitled for refusal (拒签).
 */
public class RefusalActivity extends BaseActivity {
	EditText etRemark;
	String keyNum;
	TextView tvTitle,textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		handler = new MsgHandler(this);

		etRemark = (EditText) findViewById(R.id.etRemark);
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		textView=(TextView)findViewById(R.id.textView1);
		tvTitle.setText("拒签");
		textView.setText("拒签理由：");
		// Passed through unchanged as OrderKeyNum in the update request.
		keyNum = getIntent().getStringExtra("OrderKeyNum");
		
		findViewById(R.id.btLeft).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Back returns RESULT_CANCELED with an empty Intent.
				setResult(Activity.RESULT_CANCELED, data);
				finish();
			}
		});

		findViewById(R.id.btSubmit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty field is rejected. Whitespace-only text is submitted as the
				// reason.
				if(etRemark.getText().length() == 0 || "".equals(etRemark.getText())){
					Toast.makeText(RefusalActivity.this, "必须填写拒签理由", Toast.LENGTH_SHORT).show();
				}else{
					final UIDialog uiDialog = UIDialog.showConfirmDialog(RefusalActivity.this, "确认标记为拒签？");
					uiDialog.setYesListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Bundle data = new Bundle();
							data.putString("username", App.getUsername(RefusalActivity.this));
							data.putString("pass", App.getPassword(RefusalActivity.this));
							data.putString("remark", etRemark.getText().toString());
							data.putString("OrderKeyNum",keyNum);
							// The typed reason is sent as Reason, and state is always the string "5".
							data.putString("state", "5");
							data.putString("Reason", etRemark.getText().toString());
							ThreadUpdateOrder thread = new ThreadUpdateOrder(RefusalActivity.this, data);
							thread.start();
							uiDialog.dismiss();
							dialog=UIDialog.getTipDialog(RefusalActivity.this, "正在提交，请稍后...", "提示");
							dialog.show();
						}
					});
				}
			}
		});

	}
	
	static class MsgHandler extends Handler {
		RefusalActivity act;
		public MsgHandler(RefusalActivity act) {
			this.act = act;
		}
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Guarded so a reply that arrives without a visible dialog does not dismiss it twice.
			if(act.dialog.isDialogShowing())
				act.dialog.dismiss();
			// Success returns RESULT_FIRST_USER, not RESULT_OK, so callers must test for that. Other
			// codes only close the dialog and keep the screen open.
			if (MSG.UPDATESTATE == msg.what) {
				Toast.makeText(act, "提交成功", Toast.LENGTH_SHORT).show();
				Intent data = new Intent();
				act.setResult(Activity.RESULT_FIRST_USER, data);
				act.finish();
			}
			
		}

	}
}
