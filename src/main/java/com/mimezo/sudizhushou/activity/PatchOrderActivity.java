package com.mimezo.sudizhushou.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.mimezo.sudizhushou.thread.ThreadPatchOrder;
import com.mimezo.sudizhushou.util.ToastUtil;
import com.mimezo.sudizhushou.widget.DateTimeDialog;
import com.mimezo.sudizhushou.widget.UIDialog;

/**
 * 补单
 */
public class PatchOrderActivity extends BaseActivity implements OnClickListener {
    EditText etPhone;
    EditText etCallDate;
    EditText etSource;
    EditText etAppointmentDate;
    Toast toast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before any work thread starts, because replies from ThreadPatchOrder arrive
        // through this inherited handler field.
        handler = new MsgHandler(this);
        toast = ToastUtil.createLongToast(this);
        setContentView(R.layout.patch_order);
        findViewById(R.id.btLeft).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etPhone = (EditText) findViewById(R.id.etPhone);
        etCallDate = (EditText) findViewById(R.id.etCallDate);
        etSource = (EditText) findViewById(R.id.etSource);
        etAppointmentDate = (EditText) findViewById(R.id.etAppointmentDate);
        // The date and source fields open pickers on tap instead of taking typed input.
        etAppointmentDate.setOnClickListener(this);
        etCallDate.setOnClickListener(this);
        etSource.setOnClickListener(this);
        findViewById(R.id.btSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etSource:
                // Request code 0. onActivityResult fills the source field only when the picker
                // returns RESULT_OK.
                Intent intent = new Intent(this, CustomerSourceActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.etCallDate:
                // Each tap makes a new picker. The field changes only when the user confirms.
                final DateTimeDialog dateTimeDialog = DateTimeDialog.showDateTimePickerDialog(this, "选择呼叫时间");
                dateTimeDialog.setYesListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etCallDate.setText(dateTimeDialog.getDateTime());
                        dateTimeDialog.dismiss();
                    }
                });
                break;
            case R.id.etAppointmentDate:
                final DateTimeDialog appointmentDialog = DateTimeDialog.showDateTimePickerDialog(this, "选择预约时间");
                appointmentDialog.setYesListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etAppointmentDate.setText(appointmentDialog.getDateTime());
                        appointmentDialog.dismiss();
                    }
                });
                break;
            case R.id.btSave:
                // The confirmation dialog appears only after check() passes. The source field is
                // optional and may be sent empty.
                if (check()) {
                    final UIDialog uiDialog = UIDialog.showDialog(this, "是否补单？", "补单");
                    uiDialog.setYesListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Field values are read when Yes is pressed, not when Save was tapped.
                            // The Bundle keys here are the ones ThreadPatchOrder is given.
                            uiDialog.dismiss();
                            Bundle data = new Bundle();
                            String phone = ((EditText) findViewById(R.id.etPhone)).getText().toString();
                            data.putString("clientTel", phone);
                            String source = ((EditText) findViewById(R.id.etSource)).getText().toString();
                            data.putString("source", source);
                            String callTime = ((EditText) findViewById(R.id.etCallDate)).getText().toString();
                            data.putString("callTime", callTime);
                            String orderTime = ((EditText) findViewById(R.id.etAppointmentDate)).getText().toString();
                            data.putString("orderTime", orderTime);
                            data.putString("username", App.getUsername(PatchOrderActivity.this));
                            data.putString("pass", App.getPassword(PatchOrderActivity.this));
                            ThreadPatchOrder thread = new ThreadPatchOrder(PatchOrderActivity.this, data);
                            thread.start();
                            // Kept in the inherited dialog field so MsgHandler can close it when
                            // the reply arrives.
                            dialog = UIDialog.getTipDialog(PatchOrderActivity.this, "补单中..", "补单");
                            dialog.show();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Code 13 is success: it sets RESULT_OK and closes the screen. Code 14 is failure: it leaves
     * the form filled so the user can resubmit. Any other code only closes the progress dialog.
     */
    static class MsgHandler extends Handler {
        PatchOrderActivity act;

        public MsgHandler(PatchOrderActivity act) {
            this.act = act;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog field is assigned only on submit, so messages are expected only after a
            // submit.
            act.dialog.dismiss();
            switch (msg.what) {
                case MSG.PATCH_SUCCESS:
                    act.toast.setText("补单成功!");
                    act.toast.show();
                    act.setResult(Activity.RESULT_OK);
                    act.finish();
                    break;
                case MSG.PATCH_FAIL:
                    act.toast.setText("补单失败!");
                    act.toast.show();
                    break;
            }
        }

    }

    /**
     * Phone, call time and appointment time are required, and whitespace-only text counts as
     * empty. Only the first missing field is reported.
     */
    public boolean check() {
        boolean result = true;
        if (etPhone.getText().toString().trim().equals("")) {
            toast.setText("客户电话不能为空");
            toast.show();
            return false;
        } else if (etCallDate.getText().toString().trim().equals("")) {
            toast.setText("呼叫时间不能为空");
            toast.show();
            return false;
        } else if (etAppointmentDate.getText().toString().trim().equals("")) {
            toast.setText("预约时间不能为空");
            toast.show();
            return false;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel the previous source text is kept.
        if (resultCode == RESULT_OK) {
            etSource.setText(data.getStringExtra("source"));
        }
    }
}
