package com.mimezo.sudizhushou.util;

import com.mimezo.sudizhushou.developer.Info;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the body of a URL to getSDPath()/dir/fileName, then tells the listener.
 */
public class HttpDownloadUtil {

	public interface DownLoadFinishListener {
		public void onFinish();
	}

	DownLoadFinishListener listener;

	public void setListener(DownLoadFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs on the calling thread. The listener hears only of a complete download.
	 */
	public void downFile(String url, String dir, String fileName) {
		HttpURLConnection conn = null;
		try {
			File folder = new File(FileUtil.getSDPath() + File.separator + dir);
			folder.mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(new File(folder, fileName));
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			if (listener != null) {
				listener.onFinish();
			}
		} catch (Exception e) {
			Info.pf("下载失败" + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
