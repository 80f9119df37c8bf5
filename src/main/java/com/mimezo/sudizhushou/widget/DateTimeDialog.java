/*
 * Shows a date picker and a 24-hour time picker together in one Android Dialog, and turns their
 * values into a text timestamp when asked. The constructor inflates and wires the layout. show and
 * dismiss toggle the window and keep the isShow flag. getDateTime reads both pickers at the moment
 * it is called. The static helper builds, titles and shows an instance, then returns it so the
 * caller can attach a Yes listener and read the result.
 */
package com.mimezo.sudizhushou.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mimezo.sudizhushou.R;

import java.util.Date;

public class DateTimeDialog {
	public Dialog dialog;
	/**
	 * Inflated root view. The pickers are found through it, while the title and buttons are found
	 * through the dialog window that holds it.
	 */
	View v;
	/**
	 * Set by show and cleared by dismiss. isDialogShowing ignores it and asks the dialog directly.
	 */
	boolean isShow = false;

	public DateTimeDialog(Context c) {
		dialog = new Dialog(c, R.style.dialog);
		v = LayoutInflater.from(c).inflate(R.layout.datetime_dialog, null);
		// 设置整体背景透明
		v.getBackground().setAlpha(200);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(v);

		// 给中间的内容部分设置背景
		v.findViewById(R.id.scrollView1).getBackground().setAlpha(200);
		TimePicker tp = (TimePicker) v.findViewById(R.id.tp);
		tp.setIs24HourView(true);
		// Cancel dismisses by default and setCancelListener replaces that. Yes has no listener
		// until setYesListener or setDefaultYesListener is called.
		setDefaultCancelListener();
		// Only the hour is taken from the local clock. The minute keeps the picker's own starting
		// value.
		tp.setCurrentHour(new Date().getHours());
	}

	public void show() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
			isShow = true;
		}
	}

	public String getDateTime() {
		TimePicker tp = (TimePicker) v.findViewById(R.id.tp);
		DatePicker dp = (DatePicker) v.findViewById(R.id.dp);
		// getMonth is zero-based, hence the +1, and no part is zero-padded. Month index 2, day 5,
		// hour 9 and minute 7 give a string ending in "-3-5 9:7".
		String date = dp.getYear() + "-" + (dp.getMonth() + 1) + "-"
				+ dp.getDayOfMonth();
		String time = tp.getCurrentHour() + ":" + tp.getCurrentMinute();
		return date + " " + time;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
		isShow = false;
	}

	public void setTitle(String title) {
		((TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
	}

	public void setYesListener(View.OnClickListener l) {
		dialog.findViewById(R.id.btYes).setOnClickListener(l);
	}

	public void setCancelListener(View.OnClickListener l) {
		dialog.findViewById(R.id.btCancel).setOnClickListener(l);
	}

	public void setDefaultCancelListener() {
		dialog.findViewById(R.id.btCancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dismiss();
					}
				});
	}

	public void setDefaultYesListener() {
		dialog.findViewById(R.id.btYes)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dismiss();
					}
				});
	}

	public boolean isDialogShowing() {
		return dialog == null ? false : dialog.isShowing();
	}

	public static DateTimeDialog showDateTimePickerDialog(Context c, String title) {
		DateTimeDialog dpd = new DateTimeDialog(c);
		dpd.setTitle(title);
		dpd.show();
		return dpd;
	}

}
