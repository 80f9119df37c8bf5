/*
 * Plain holder for one account record, with every value kept as a String. Its fields are
 * package-private, so code in the same package can read or write them directly without going
 * through the setters. Unlike NewOrder, it does not implement Serializable.
 */
package com.mimezo.sudizhushou.data;

public class Record {

	/**
	 * oldValue, fundValue and newValue are independent strings; nothing here computes one from the
	 * others or checks that they agree.
	 */
	String oldValue;
	String fundValue;
	String newValue;
	String creTime;
	String accountKeyNum;
	String accountName;
	String dataType;
	String keyNum;
	String fundNum;
	String fundType;
	String tranType;

	/**
	 * The remark field is independent of the other fields and is not derived from them.
	 */
	String remark;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Each accessor reads or writes exactly one field with no conversion or null check.
	 */
	public String getKeyNum() {
		return keyNum;
	}

	public void setKeyNum(String keyNum) {
		this.keyNum = keyNum;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getFundNum() {
		return fundNum;
	}

	public void setFundNum(String fundNum) {
		this.fundNum = fundNum;
	}

	public String getFundType() {
		return fundType;
	}

	public void setFundType(String fundType) {
		this.fundType = fundType;
	}

	public String getTranType() {
		return tranType;
	}

	public void setTranType(String tranType) {
		this.tranType = tranType;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public String getFundValue() {
		return fundValue;
	}

	public void setFundValue(String fundValue) {
		this.fundValue = fundValue;
	}

	public String getNewValue() {
		return newValue;
	}

	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public String getCreTime() {
		return creTime;
	}

	public void setCreTime(String creTime) {
		this.creTime = creTime;
	}

	public String getAccountKeyNum() {
		return accountKeyNum;
	}

	public void setAccountKeyNum(String accountKeyNum) {
		this.accountKeyNum = accountKeyNum;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

}
