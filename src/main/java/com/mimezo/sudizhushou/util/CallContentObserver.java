package com.mimezo.sudizhushou.util;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;

import com.mimezo.sudizhushou.data.DBAPI;
import com.mimezo.sudizhushou.data.PhoneRecord;
import com.mimezo.sudizhushou.service.DiDaJiaService;
import com.mimezo.sudizhushou.thread.ThreadSetPhoneRecord;

/**
 * Watches the call log. The newest call is stored once (DBAPI drops a repeated date) and the
 * service's setPhoneRecord thread reports what is stored.
 */
public class CallContentObserver extends ContentObserver {

	DiDaJiaService service;
	// The newest call seen so far, from the log when the observer is created: the log also changes
	// when a call is read or its name cached, and a call already reported is deleted from DBAPI,
	// whose UNIQUE date can't drop it then.
	String lastDate;

	public CallContentObserver(DiDaJiaService service, Handler handler) {
		super(handler);
		this.service = service;
		try {
			Cursor c = service.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null,
					CallLog.Calls.DEFAULT_SORT_ORDER);
			if (c != null) {
				if (c.moveToFirst()) {
					lastDate = c.getString(c.getColumnIndex(CallLog.Calls.DATE));
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor c = null;
		try {
			c = service.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null,
					CallLog.Calls.DEFAULT_SORT_ORDER);
			if (c == null || !c.moveToFirst()) {
				return;
			}
			PhoneRecord pr = new PhoneRecord();
			pr.setName(c.getString(c.getColumnIndex(CallLog.Calls.CACHED_NAME)));
			pr.setNumber(c.getString(c.getColumnIndex(CallLog.Calls.NUMBER)));
			pr.setDate(c.getString(c.getColumnIndex(CallLog.Calls.DATE)));
			pr.setType(c.getString(c.getColumnIndex(CallLog.Calls.TYPE)));
			if (!pr.getDate().equals(lastDate)) {
				new DBAPI(service).insertPhoneRecord(pr);
				lastDate = pr.getDate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		if (service.setPhoneRecord == null || !service.setPhoneRecord.isAlive()) {
			service.setPhoneRecord = new ThreadSetPhoneRecord(service);
			service.setPhoneRecord.start();
		}
	}

}
