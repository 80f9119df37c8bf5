/*
 * Carries the fee and mil values as unchanged strings; no parsing, rounding or unit handling
 * happens here.
 */
package com.mimezo.sudizhushou.data;

/**
 * 	保存计价器计算的结果
 *
 */
public class Meter {
	/**
	 * 待计费
	 */
	private String fee; 
	/**
	 * 当前里程
	 */
	private String mil;
	
	
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getMil() {
		return mil;
	}
	public void setMil(String mil) {
		this.mil = mil;
	}
	

}
