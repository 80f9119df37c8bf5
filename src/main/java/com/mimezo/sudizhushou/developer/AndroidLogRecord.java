/*
 * Appends text log entries to a file on external storage, under a directory that defaults to
 * /didaijia/ with a file named after the app. The storage root is resolved once, in the
 * constructor, and every file path is built from that root, logPath and logFileName. delFile
 * removes the same file that recordToExternalStorage writes to.
 */
package com.mimezo.sudizhushou.developer;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.Date;

public class AndroidLogRecord {

	/**
	 * Example: with appName "didaijiaDriver" and the storage root at /sdcard, entries go to
	 * /sdcard/didaijia/didaijiaDriver.txt.
	 */
	private String logPath = File.separator + "didaijia" + File.separator;
	private String logFileName = "";
	private String appName = "";
	private String sdcardPath = "";

	public AndroidLogRecord(String appName) {

		// If storage is not mounted at construction time, sdcardPath stays "" for the life of this
		// object, even if storage is mounted later.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			sdcardPath = android.os.Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			Info.pf("sdcard :" + sdcardPath);
		}

		this.appName = appName;

		logFileName = appName + ".txt";

	}

	public void setlogPath(String logPath) {
		this.logPath = logPath;
	}

	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}

	public boolean recordToServer(String logDetail, String developer) {
		boolean result = false;

		return result;
	}

	/**
	 * The result of delete is ignored, so a missing file is not reported, and the try only catches
	 * exceptions raised while deleting.
	 */
	public void delFile() {
		try {
			File log = new File(sdcardPath + logPath + logFileName);
			log.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean recordToExternalStorage(String logDetail, String developer) {
		// Returns false only when storage is not mounted; an exception during writing is printed
		// and caught, and the method still returns true.
		boolean result = true;

		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {

			try {
				File dir = new File(sdcardPath + logPath);
				dir.mkdirs();
				if (!dir.exists()) {
					throw new FileNotFoundException(appName
							+ "directory create fail!");
				}

				File file = new File(sdcardPath + logPath + logFileName);

				file.createNewFile();

				if (file != null && file.exists() == true) {
					FileWriter fileWriter = new FileWriter(file, true);
					BufferedWriter bufferedWriter = new BufferedWriter(
							fileWriter);

					// write logs
					bufferedWriter.append("Application:" + appName);
					bufferedWriter.newLine();
					bufferedWriter.append("date:"
							+ new java.util.Date().toLocaleString());
					bufferedWriter.newLine();
					// The developer line is written only when a non-empty name is given; every
					// entry has the application, date and LogDetail lines.
					if (developer != null && !developer.equals("")) {
						bufferedWriter.append("developer:" + developer);
						bufferedWriter.newLine();
					}
					bufferedWriter.append("LogDetail:");
					bufferedWriter.newLine();
					bufferedWriter.append(logDetail);
					bufferedWriter.newLine();
					bufferedWriter.flush();
					bufferedWriter.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			result = false;
		}

		return result;
	}

}
