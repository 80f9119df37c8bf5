package com.mimezo.sudizhushou.data;

import java.io.Serializable;

/**
 * 公告: title, page URL and time.
 */
public class GonggaoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;// 标题
	private String url;// 页面地址
	private String time;// 时间

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
