package com.mimezo.sudizhushou.data;

/**
 * Holds app-level info as raw strings: company introduction, help and feedback, service hotline,
 * app version, download link and update notes.
 */
public class Base {

	private String about;// 公司介绍
	private String help;// 帮助与反馈
	private String tel;// 客服热线
	private String vn;// APP版本号
	private String dl;// APP下载链接
	private String ud;// 版本更新内容描述

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getVn() {
		return vn;
	}

	public void setVn(String vn) {
		this.vn = vn;
	}

	public String getDl() {
		return dl;
	}

	public void setDl(String dl) {
		this.dl = dl;
	}

	public String getUd() {
		return ud;
	}

	public void setUd(String ud) {
		this.ud = ud;
	}

}
