/*
 * Plain holder for six strings of app-level text: about and help texts, a phone number, a version
 * string, a download link and update notes.
 */
package com.mimezo.sudizhushou.data;

/**
 * Nothing is validated or defaulted: every field starts null and each setter stores its argument
 * as given.
 */
public class Base {

	private String about;// 公司介绍
	private String help;// 帮助与反馈
	private String tel;// 客服热线
	private String version;// APP版本号
	private String downloadUrl;// APP下载链接
	private String updateNotes;// 版本更新内容描述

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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateNotes() {
		return updateNotes;
	}

	public void setUpdateNotes(String updateNotes) {
		this.updateNotes = updateNotes;
	}

}
