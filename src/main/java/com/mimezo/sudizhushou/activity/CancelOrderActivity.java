/*
 * Cancels one order: the order comes in the "order" extra and prefills two fields, which are
 * checked before a confirmation dialog is shown. Confirming starts ThreadCancelOrder with the
 * reason, description, order number and stored credentials, and a tip dialog is kept in dialog
 * while it runs. MsgHandler closes that dialog on each reply. On success it finishes with
 * RESULT_OK; on failure it shows a toast and leaves the screen open.
 */
package com.mimezo.sudizhushou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.mimezo.sudizhushou.R;
import com.mimezo.sudizhushou.context.App;
import com.mimezo.sudizhushou.context.MSG;
import com.mimezo.sudizhushou.data.GetOrderListResult;
import com.mimezo.sudizhushou.thread.ThreadCancelOrder;
import com.mimezo.sudizhushou.util.ToastUtil;
import com.mimezo.sudizhushou.widget.UIDialog;

public class CancelOrderActivity extends BaseActivity{
	
	EditText etReason;
	EditText etDec;
	GetOrderListResult order;
	
	/**
	 * One long toast is reused for every validation and result message, so each new text replaces
	 * the previous one on the same toast.
	 */
	Toast toast = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cancel_order);
		handler = new MsgHandler(this);
		toast = ToastUtil.createLongToast(this);
		findViewById(R.id.btLeft).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}});
		
		// The extra must be present and must be a GetOrderListResult; its ocr and occ values
		// prefill the reason and description fields.
		order = (GetOrderListResult) this.getIntent().getExtras().get("order");
		etReason = (EditText) this.findViewById(R.id.etReason);
		etDec = (EditText) this.findViewById(R.id.etDec);
		etReason.setText(order.getOcr());
		etDec.setText(order.getOcc());
		findViewById(R.id.btSave).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (check()){
					final UIDialog uiDialog = UIDialog.showDialog(CancelOrderActivity.this, "是否销单？","销单");
					uiDialog.setYesListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							uiDialog.dismiss();
							Bundle bundle = new Bundle();
							String reason = etReason.getText().toString();
							bundle.putString("reason", reason);
							String dec= etDec.getText().toString();
							bundle.putString("dec", dec);
							bundle.putString("orderNo", order.getOn());
							bundle.putString("username", App.getUsername(CancelOrderActivity.this));
							bundle.putString("pass", App.getPassword(CancelOrderActivity.this));
							new ThreadCancelOrder(CancelOrderActivity.this, bundle).start();
							// dialog is the field inherited from BaseActivity, so both MsgHandler
							// and errHandler can close it.
							dialog = UIDialog.getTipDialog(CancelOrderActivity.this, "销单中.", "销单");
							dialog.show();
						}
					});
				}
			}});
	}
	
	public boolean check(){
		boolean result = true;
		// Input made only of spaces counts as empty. Only the first empty field is reported, and
		// the reason is checked before the description.
		if (etReason.getText().toString().trim().equals("")){
			toast.setText("销单原因不能为空");
			toast.show();
			result = false;
		}else if (etDec.getText().toString().trim().equals("")){
			toast.setText("销单说明不能为空");
			toast.show();
			result = false;
		}
		return result;
	}
	static class MsgHandler extends Handler{
		CancelOrderActivity act = null;
		public MsgHandler(CancelOrderActivity act){
			this.act = act;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The tip dialog is closed for every message, including codes other than success and
			// failure.
			act.dialog.dismiss();
			switch (msg.what) {
			case MSG.CANCELORDER_SUCCESS:
				act.toast.setText("销单成功!");
				act.toast.show();
				act.setResult(Activity.RESULT_OK);
				act.finish();
				break;
			case MSG.CANCELORDER_FAIL:
				act.toast.setText("销单失败!");
				act.toast.show();
				break;
			default:
				break;
			}
		}
	}
}
