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
import com.mimezo.sudizhushou.thread.ThreadSubmitOrder;
import com.mimezo.sudizhushou.util.ToastUtil;
import com.mimezo.sudizhushou.widget.UIDialog;

public class SubmitOrderActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	EditText etClientName;

	EditText etHold;

	EditText etStartAddress;

	EditText etEndAddress;

	EditText etDistance;

	EditText etFee;

	EditText etDes;

	EditText etCarNo;

	EditText etCarModel;

	EditText etCarSituaction;

	EditText etTitle;

	EditText etContent;

	EditText etContract;

	EditText etContractTel;

	EditText etAddress;

	EditText etPostNo;
	GetOrderListResult order;

	Toast toast = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the thread can post replies to the inherited handler field.
		handler = new MsgHandler(this);
		toast = ToastUtil.createLongToast(this);

		setContentView(R.layout.submit_order);

		findViewById(R.id.btLeft).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The screen must be started with an "order" extra holding a GetOrderListResult. Every
		// field below is prefilled from it.
		order = (GetOrderListResult) getIntent().getExtras().get("order");
		etClientName = (EditText) findViewById(R.id.etClientName);
		etHold = (EditText) findViewById(R.id.etHold);
		etStartAddress = (EditText) findViewById(R.id.etStartAddress);
		etEndAddress = (EditText) findViewById(R.id.etEndAddress);
		etDistance = (EditText) findViewById(R.id.etDistance);
		etFee = (EditText) findViewById(R.id.etFee);
		etDes = (EditText) findViewById(R.id.etDes);
		etCarNo = (EditText) findViewById(R.id.etCarNo);
		etCarModel = (EditText) findViewById(R.id.etCarModel);
		etCarSituaction = (EditText) findViewById(R.id.etCarSituaction);
		etTitle = (EditText) findViewById(R.id.etTitle);
		etContent = (EditText) findViewById(R.id.etContent);
		etContract = (EditText) findViewById(R.id.etContract);
		etContractTel = (EditText) findViewById(R.id.etContractTel);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etPostNo = (EditText) findViewById(R.id.etPostNo);
		// Prefilled values stay editable. What the user leaves in each field is what gets
		// submitted.
		etClientName.setText(order.getCname());
		etHold.setText(order.getWh());
		etStartAddress.setText(order.getSa());
		etEndAddress.setText(order.getPa());
		etDistance.setText(order.getMk());
		etFee.setText(order.getTf());
		etDes.setText(order.getOr());
		etCarNo.setText(order.getNc());
		etCarModel.setText(order.getMc());
		etCarSituaction.setText(order.getSc());
		etTitle.setText(order.getRtt());
		etContent.setText(order.getRcc());
		etContract.setText(order.getRlm());
		etContractTel.setText(order.getRlt());
		etAddress.setText(order.getRla());
		etPostNo.setText(order.getRpc());

		findViewById(R.id.btSave).setOnClickListener(this);
		findViewById(R.id.btPatch).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Only the patch button reaches this switch with a case that acts.
		case R.id.btPatch:
			if (check()) {
				final UIDialog uiDialog = UIDialog.showDialog(this, "是否报单？",
						"报单");
				uiDialog.setYesListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						uiDialog.dismiss();
						Bundle data = new Bundle();
						data.putString("username", App.getUsername(SubmitOrderActivity.this));
						data.putString("pass", App.getPassword(SubmitOrderActivity.this));
						// orderNo and clientNum come from the original order, not from the form,
						// so editing the form cannot change which order is submitted.
						data.putString("orderNo", order.getOn());
						data.putString("clientNum", order.getCn());
						data.putString("clientName", etClientName.getText().toString());
						data.putString("hold", etHold.getText().toString());
						data.putString("startAddress", etStartAddress.getText().toString());
						data.putString("endAddress", etEndAddress.getText().toString());
						data.putString("distance", etDistance.getText().toString());
						data.putString("fee", etFee.getText().toString());
						data.putString("des", etDes.getText().toString());
						data.putString("carNo", etCarNo.getText().toString());
						data.putString("carModel", etCarModel.getText().toString());
						data.putString("carSituaction", etCarSituaction.getText().toString());
						data.putString("title", etTitle.getText().toString());
						data.putString("content", etContent.getText().toString());
						data.putString("contract", etContract.getText().toString());
						data.putString("contractTel", etContractTel.getText().toString());
						data.putString("address", etAddress.getText().toString());
						data.putString("postNo", etPostNo.getText().toString());
						ThreadSubmitOrder thread = new ThreadSubmitOrder(SubmitOrderActivity.this, data);
						thread.start();
						// Stored in the inherited dialog field so MsgHandler can dismiss it when
						// ThreadSubmitOrder replies.
						dialog=UIDialog.getTipDialog(SubmitOrderActivity.this, "报单中...", "报单");
						dialog.show();
						
					}
				});
				
			}
			break;
		}
	}

	/**
	 * Code 15 is success: it sets RESULT_OK and finishes. Code 16 is failure: it keeps the edited
	 * form for another try. Any other code only dismisses the progress dialog.
	 */
	static class MsgHandler extends Handler {
		SubmitOrderActivity act;

		public MsgHandler(SubmitOrderActivity act) {
			this.act = act;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Assumes a submit already created dialog.
			act.dialog.dismiss();
			switch (msg.what) {
			case MSG.SUBMIT_SUCCESS:
				act.toast.setText("报单成功!");
				act.toast.show();
				act.setResult(Activity.RESULT_OK);
				act.finish();
				break;
			case MSG.SUBMIT_FAIL:
				act.toast.setText("报单失败!");
				act.toast.show();
				break;
			}
		}

	}

	/**
	 * Client name, distance and fee must be non-blank, checked in that order, and only the first
	 * gap is shown. Distance and fee are not checked as numbers. All other fields may be empty.
	 */
	public boolean check() {
		boolean result = true;
		if (etClientName.getText().toString().trim().equals("")) {
			toast.setText("客户名称不能为空");
			toast.show();
			return false;
		}

		if (etDistance.getText().toString().trim().equals("")) {
			toast.setText("里程不能为空");
			toast.show();
			return false;
		}

		if (etFee.getText().toString().trim().equals("")) {
			toast.setText("费用不能为空");
			toast.show();
			return false;
		}

		return result;
	}

}
