package com.mimezo.sudizhushou.data;

import java.io.Serializable;

/**
 * 公告: t1 title, t2 page URL, t3 time.
 */
public class GonggaoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String t1;// 标题
	private String t2;// 页面地址
	private String t3;// 时间

	public String getT1() {
		return t1;
	}

	public void setT1(String t1) {
		this.t1 = t1;
	}

	public String getT2() {
		return t2;
	}

	public void setT2(String t2) {
		this.t2 = t2;
	}

	public String getT3() {
		return t3;
	}

	public void setT3(String t3) {
		this.t3 = t3;
	}

}
