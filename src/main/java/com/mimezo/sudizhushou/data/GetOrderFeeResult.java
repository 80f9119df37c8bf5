/*
 * Serializable holder for six string values tied to an order fee, set and read through plain
 * getters and setters with no parsing or checks.
 */
package com.mimezo.sudizhushou.data;

import java.io.Serializable;

public class GetOrderFeeResult implements Serializable {

	/**
	 * Fixed so serialized copies stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 8990729773153997122L;

	private String pf;//优惠费
	private String rf;
	private String num;//单号
	private String rm;
	private String rt;
	private String wt;
	

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getRm() {
		return rm;
	}

	public void setRm(String rm) {
		this.rm = rm;
	}

	public String getRf() {
		return rf;
	}

	public void setRf(String rf) {
		this.rf = rf;
	}

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getWt() {
		return wt;
	}

	public void setWt(String wt) {
		this.wt = wt;
	}

	public String getPf() {
		return pf;
	}

	public void setPf(String pf) {
		this.pf = pf;
	}

}
