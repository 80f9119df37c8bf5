package com.mimezo.sudizhushou.data;

/**
 * The courier's login result: name, balance and work state as the server sends them, and msg
 * telling whether the login passed.
 */
public class Authentication {

	private String name;
	private String balance;
	private String state;
	private String msg;
	private String item;
	private String itrf;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getItem() {
		return item;
	}

	public String getItrf() {
		return itrf;
	}

}
