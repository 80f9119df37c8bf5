/*
 * Wraps a reply that carries three short string fields and a list of NewOrder. isNullState reports
 * the reply as empty by checking ws alone.
 */
package com.mimezo.sudizhushou.data;

import java.io.Serializable;
import java.util.List;

public class SetPositionResult implements Serializable {

	private static final long serialVersionUID = 5435298664134739805L;
	private String dn;
	private String ws;
	private String rm;
	private List<NewOrder> orders;

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public String getWs() {
		return ws;
	}

	public void setWs(String ws) {
		this.ws = ws;
	}

	public String getRm() {
		return rm;
	}

	public void setRm(String rm) {
		this.rm = rm;
	}

	public List<NewOrder> getOrders() {
		return orders;
	}

	public void setOrders(List<NewOrder> orders) {
		this.orders = orders;
	}

	/**
	 * 空服务信息标示：ws为空
	 */
	public boolean isNullState() {
		// Only a null ws counts as empty; an empty string or any other value makes this return
		// false, whatever dn, rm or orders hold.
		boolean result = false;

		if (this.ws == null)
			result = true;

		return result;
	}

	@Override
	public String toString() {
		return "SetPositionResult [dn=" + dn + ", ws=" + ws + ", rm=" + rm
				+ ", orders=" + orders + "]";
	}

}
