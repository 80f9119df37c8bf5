/*
 * Keeps phone records in a local SQLite database named zsdj.db, in a single table, temp_table, and
 * offers a full listing, a first-row read, a lookup by date, an insert and a delete by id. Each of
 * these five methods opens the database into the shared field db and closes it before returning,
 * and all five are synchronized so one caller's open and close never cut into another's. Records
 * go in and out as PhoneRecord objects, whose number maps to the phone column. Exceptions inside
 * the query and delete bodies are printed rather than thrown, so callers get an empty list, a
 * blank record or false.
 */
package com.mimezo.sudizhushou.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mimezo.sudizhushou.developer.Info;

import java.util.ArrayList;
import java.util.List;

public class DBAPI extends SQLiteOpenHelper {
	
	/**
	 * The date column is UNIQUE, so SQLite rejects a second row with an equal date;
	 * insertPhoneRecord looks the date up first and returns false instead.
	 */
	private static final String CREATE_TEMP_TABLE = "create table temp_table ("
			+ "_id integer primary key AUTOINCREMENT ,"
			+ "name text,"
			+ "phone text,"
			+ "date text UNIQUE ,"
			+ "type text)";

	/**
	 * Reassigned and closed by every query, insert and delete method; the synchronized methods
	 * keep two callers from swapping it mid-use.
	 */
	private SQLiteDatabase db = null;

	public static final String DB_NAME = "zsdj.db";
	public static final String TEMP_TABLE = "temp_table ";

	public static final String _ID = "_id";
	public static final String _NAME = "name";
	public static final String _PHONE = "phone";
	public static final String _DATE = "date";
	public static final String _TYPE = "type";
	


	public DBAPI(Context context) {
		// Schema version 2; onUpgrade is empty, so a database created under an older version keeps
		// its existing tables as they are.
		super(context, DB_NAME, null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TEMP_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns every row as a PhoneRecord, in whatever order SQLite yields with no ORDER BY; an
	 * empty table gives an empty list, an exception a partly filled one, never null.
	 */
	public synchronized List<PhoneRecord> queryPhoneRecord() {

		Cursor c = null;

		List<PhoneRecord> pq = new ArrayList<PhoneRecord>();

		try {
			db = getWritableDatabase();

			c = db.query(TEMP_TABLE, null, null, null, null, null, null);

			if (c != null) {
				int id = c.getColumnIndex(_ID);
				int name = c.getColumnIndex(_NAME);
				int phone = c.getColumnIndex(_PHONE);
				int date = c.getColumnIndex(_DATE);
				int type = c.getColumnIndex(_TYPE);

				Log.i("104", id + "");

				if (c.moveToFirst()) {
					// Walks exactly getCount rows, advancing after each copy; with 3 rows x runs
					// 0, 1, 2 and three records are added.
					for (int x = 0; x < c.getCount(); x++) {
						PhoneRecord pr = new PhoneRecord();
						pr.setId(c.getInt(id));
						pr.setName(c.getString(name));
						pr.setNumber(c.getString(phone));
						pr.setDate(c.getString(date));
						pr.setType(c.getString(type));
						pq.add(pr);
						c.moveToNext();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		

		return pq;

	}

	/**
	 * Reads only the row the cursor lands on first; with no rows or on error the freshly made
	 * PhoneRecord comes back with no fields set, never null.
	 */
	public synchronized PhoneRecord queryFirstPhoneRecord() {

		Cursor c = null;

		PhoneRecord pr = new PhoneRecord();

		try {
			db = getWritableDatabase();

			c = db.query(TEMP_TABLE, null, null, null, null, null, null);

			if (c != null) {
				int id = c.getColumnIndex(_ID);
				int name = c.getColumnIndex(_NAME);
				int phone = c.getColumnIndex(_PHONE);
				int date = c.getColumnIndex(_DATE);
				int type = c.getColumnIndex(_TYPE);

				Log.i("105", id + "");

				
				if (c.moveToFirst()) {					
						pr.setId(c.getInt(id));
						pr.setName(c.getString(name));
						pr.setNumber(c.getString(phone));
						pr.setDate(c.getString(date));
						pr.setType(c.getString(type));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}

		}

		return pr;
	}
	
	/**
	 * True when at least one row has exactly this date string; an exception is printed and
	 * reported as false.
	 */
	public synchronized boolean queryPhoneRecordByDate(String date) {
		String where = _DATE + "= ?";
		String[] whereArgs = { date };
		Cursor c = null;
		boolean flag = false;
		try {
			db = getReadableDatabase();
			c = db.query(TEMP_TABLE, null, where, whereArgs, null, null, null);			
			if (c != null) {				
				if (c.moveToFirst()) {
					flag = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}

	public synchronized boolean insertPhoneRecord(PhoneRecord pr) {

		boolean flag = true;


		// This lookup opens and closes db itself, so the insert must reopen it on the next line; a
		// date already stored returns false without writing.
		if (false == queryPhoneRecordByDate(pr.getDate())) {
			db = getWritableDatabase();

			try {
				ContentValues cv = new ContentValues();
				cv.put(_NAME, pr.getName());
				cv.put(_PHONE, pr.getNumber());
				cv.put(_DATE, pr.getDate());
				cv.put(_TYPE, pr.getType());

				long ret = db.insert(TEMP_TABLE, null, cv);
				Log.i("104", ret + "");

				// SQLiteDatabase.insert returns -1 when the row cannot be written, which becomes
				// false here.
				if (ret < 0) {
					flag = false;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				Info.pf("插入" + ex.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
			}
		} else {
			flag = false;
		}

		return flag;

	}

	/**
	 * Deletes the row whose _id matches the given string; true only if at least one row went away,
	 * so an unknown id gives false.
	 */
	public synchronized boolean delSortByID(String id) {

		String where = _ID + "= ?";
		String[] whereArgs = { id };
		boolean flag = false;

		try {
			db = getWritableDatabase();
			int ret = db.delete(TEMP_TABLE, where, whereArgs);
			if (ret > 0) {
				flag = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return flag;

	}
	
}
