/*
 * Holds one order as a flat set of string fields and builds it from either a dom4j XML node or a
 * Gson JsonObject. The two static parsers fill the same setters from differently named sources:
 * mostly short upper-case child tags in XML, such as AT, and long member names in JSON, such as
 * AppointmentTime. Nothing is converted to numbers or times here; every value stays text as
 * delivered. toString prints each field by name.
 */
package com.mimezo.sudizhushou.data;

import com.google.gson.JsonObject;
import com.mimezo.sudizhushou.util.Dom4jUtil;

import java.io.Serializable;

import org.dom4j.Node;

public class GetOrderListResult implements Serializable {

	/**
	 * 默认每页条数
	 */
	public static final int PAGE_SIZE = 10;

	/**
	 * Fixed so serialized instances stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = -367061600508136955L;

	private String on;// 单号
	private String cn;// 乘客号码
	private String dn;// 待定字段
	private String at;// 派单时间
	private String st;// 开始时间
	private String sa;// 上车地址
	private String sg;// 开始GPS
	private String os;// 订单来源
	private String ot;// 订单状态
	private String ss;// 待定字段
	private String sst;// 待定字段
	/**
	 * Filled from XML tag AO or JSON key IsAutoOrder.
	 */
	private String ao;
	private String or;// 订单备注
	private String cname;// 乘客称呼
	private String ct;// 待定字段
	private String pt;// 停运时间
	private String pa;// 目的地
	/**
	 * Filled from XML tag PG or JSON key StopGps.
	 */
	private String pg;
	private String wt;// 计时状态
	private String wh;// 待定字段
	private String mk;// 里程
	private String tf;// 总计费
	private String nc;// 车牌
	private String mc;// 车型
	/**
	 * Filled from XML tag SC or JSON key CarState.
	 */
	private String sc;
	private String rtt;// 发票抬头
	private String rcc;// 待定字段
	/**
	 * Filled from XML tag RLM or JSON key LinkMain.
	 */
	private String rlm;
	/**
	 * Filled from XML tag RLT or JSON key LinkTel.
	 */
	private String rlt;
	/**
	 * Filled from XML tag RLA or JSON key LinkAddress.
	 */
	private String rla;
	/**
	 * Filled from XML tag RPC or JSON key PostCode.
	 */
	private String rpc;
	/**
	 * Filled from XML tag CCM or the lower-case JSON key userKeyNum.
	 */
	private String ccm;
	/**
	 * Filled from XML tag CCF or JSON key CalcFee.
	 */
	private String ccf;
	/**
	 * Filled from XML tag CWT or JSON key WaitTime.
	 */
	private String cwt;
	/**
	 * Filled from XML tag CCT or JSON key CalcTime.
	 */
	private String cct;
	/**
	 * Filled from XML tag PF or JSON key PreferentialFee.
	 */
	private String pf;
	private String ocr;// 乘客取消备注
	private String occ;// 乘客电话
	/**
	 * Filled from an element and a key both spelled ShopType, not from a name matching this field.
	 */
	private String showtype;

	public String getShowtype() {
		return showtype;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public String getOn() {
		return on;
	}

	public void setOn(String on) {
		this.on = on;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public String getAt() {
		return at;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getSa() {
		return sa;
	}

	public void setSa(String sa) {
		this.sa = sa;
	}

	public String getSg() {
		return sg;
	}

	public void setSg(String sg) {
		this.sg = sg;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOt() {
		return ot;
	}

	public void setOt(String ot) {
		this.ot = ot;
	}

	public String getSs() {
		return ss;
	}

	public void setSs(String ss) {
		this.ss = ss;
	}

	public String getSst() {
		return sst;
	}

	public void setSst(String sst) {
		this.sst = sst;
	}

	public String getAo() {
		return ao;
	}

	public void setAo(String ao) {
		this.ao = ao;
	}

	public String getOr() {
		return or;
	}

	public void setOr(String or) {
		this.or = or;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCt() {
		return ct;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

	public String getPt() {
		return pt;
	}

	public void setPt(String pt) {
		this.pt = pt;
	}

	public String getPa() {
		return pa;
	}

	public void setPa(String pa) {
		this.pa = pa;
	}

	public String getPg() {
		return pg;
	}

	public void setPg(String pg) {
		this.pg = pg;
	}

	public String getWt() {
		return wt;
	}

	public void setWt(String wt) {
		this.wt = wt;
	}

	public String getWh() {
		return wh;
	}

	public void setWh(String wh) {
		this.wh = wh;
	}

	public String getMk() {
		return mk;
	}

	public void setMk(String mk) {
		this.mk = mk;
	}

	public String getTf() {
		return tf;
	}

	public void setTf(String tf) {
		this.tf = tf;
	}

	public String getNc() {
		return nc;
	}

	public void setNc(String nc) {
		this.nc = nc;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public String getRtt() {
		return rtt;
	}

	public void setRtt(String rtt) {
		this.rtt = rtt;
	}

	public String getRcc() {
		return rcc;
	}

	public void setRcc(String rcc) {
		this.rcc = rcc;
	}

	public String getRlm() {
		return rlm;
	}

	public void setRlm(String rlm) {
		this.rlm = rlm;
	}

	public String getRlt() {
		return rlt;
	}

	public void setRlt(String rlt) {
		this.rlt = rlt;
	}

	public String getRla() {
		return rla;
	}

	public void setRla(String rla) {
		this.rla = rla;
	}

	public String getRpc() {
		return rpc;
	}

	public void setRpc(String rpc) {
		this.rpc = rpc;
	}

	public String getCcm() {
		return ccm;
	}

	public void setCcm(String ccm) {
		this.ccm = ccm;
	}

	public String getCcf() {
		return ccf;
	}

	public void setCcf(String ccf) {
		this.ccf = ccf;
	}

	public String getCwt() {
		return cwt;
	}

	public void setCwt(String cwt) {
		this.cwt = cwt;
	}

	public String getCct() {
		return cct;
	}

	public void setCct(String cct) {
		this.cct = cct;
	}

	public String getPf() {
		return pf;
	}

	public void setPf(String pf) {
		this.pf = pf;
	}

	public String getOcr() {
		return ocr;
	}

	public void setOcr(String ocr) {
		this.ocr = ocr;
	}

	public String getOcc() {
		return occ;
	}

	public void setOcc(String occ) {
		this.occ = occ;
	}

	/**
	 * XML转换成JavaBean
	 */
	public static GetOrderListResult parseFromXML(Node node) {

		// A null node yields null rather than an empty result, so callers must check before use.
		if (node == null) {
			return null;
		}

		GetOrderListResult result = new GetOrderListResult();

		// Each tag name is passed exactly as written; Dom4jUtil.getChildNodeText decides what an
		// absent child yields, and that value goes into the field unchanged.
		result.setOn(Dom4jUtil.getChildNodeText(node, "ON"));
		result.setCn(Dom4jUtil.getChildNodeText(node, "CN"));
		result.setDn(Dom4jUtil.getChildNodeText(node, "DN"));
		result.setAt(Dom4jUtil.getChildNodeText(node, "AT"));
		result.setSt(Dom4jUtil.getChildNodeText(node, "ST"));
		result.setSa(Dom4jUtil.getChildNodeText(node, "SA"));
		result.setSg(Dom4jUtil.getChildNodeText(node, "SG"));
		result.setOs(Dom4jUtil.getChildNodeText(node, "OS"));
		result.setOt(Dom4jUtil.getChildNodeText(node, "OT"));
		result.setSs(Dom4jUtil.getChildNodeText(node, "SS"));
		result.setSst(Dom4jUtil.getChildNodeText(node, "SST"));
		result.setAo(Dom4jUtil.getChildNodeText(node, "AO"));
		result.setOr(Dom4jUtil.getChildNodeText(node, "OR"));
		// CName and ShopType below are the mixed-case tags in this list; their spelling is the
		// lookup key.
		result.setCname(Dom4jUtil.getChildNodeText(node, "CName"));
		result.setCt(Dom4jUtil.getChildNodeText(node, "CT"));
		result.setPt(Dom4jUtil.getChildNodeText(node, "PT"));
		result.setPa(Dom4jUtil.getChildNodeText(node, "PA"));
		result.setPg(Dom4jUtil.getChildNodeText(node, "PG"));
		result.setWt(Dom4jUtil.getChildNodeText(node, "WT"));
		result.setWh(Dom4jUtil.getChildNodeText(node, "WH"));
		result.setMk(Dom4jUtil.getChildNodeText(node, "MK"));
		result.setTf(Dom4jUtil.getChildNodeText(node, "TF"));
		result.setNc(Dom4jUtil.getChildNodeText(node, "NC"));
		result.setMc(Dom4jUtil.getChildNodeText(node, "MC"));
		result.setSc(Dom4jUtil.getChildNodeText(node, "SC"));
		result.setRtt(Dom4jUtil.getChildNodeText(node, "RTT"));
		result.setRcc(Dom4jUtil.getChildNodeText(node, "RCC"));
		result.setRlm(Dom4jUtil.getChildNodeText(node, "RLM"));
		result.setRlt(Dom4jUtil.getChildNodeText(node, "RLT"));
		result.setRla(Dom4jUtil.getChildNodeText(node, "RLA"));
		result.setRpc(Dom4jUtil.getChildNodeText(node, "RPC"));
		result.setCcm(Dom4jUtil.getChildNodeText(node, "CCM"));
		result.setCcf(Dom4jUtil.getChildNodeText(node, "CCF"));
		result.setCwt(Dom4jUtil.getChildNodeText(node, "CWT"));
		result.setCct(Dom4jUtil.getChildNodeText(node, "CCT"));
		result.setPf(Dom4jUtil.getChildNodeText(node, "PF"));
		result.setOcr(Dom4jUtil.getChildNodeText(node, "OCR"));
		result.setOcc(Dom4jUtil.getChildNodeText(node, "OCC"));
		result.setShowtype(Dom4jUtil.getChildNodeText(node, "ShopType"));

		// The result is always a new object, and no field is checked or defaulted, so whatever
		// text was read passes straight through.
		return result;

	}

	/**
	 * Builds the same object from Gson JSON; every listed key must be present and hold a value
	 * getAsString accepts, because a missing key or JSON null makes the chained call throw,
	 * leaving no partial result.
	 */
	public static GetOrderListResult parseFromJSON(JsonObject order) {

		// A null object yields null, the same as the XML parser.
		if (order == null) {
			return null;
		}

		GetOrderListResult result = new GetOrderListResult();

		// The JSON names spell out what the XML tags abbreviate: OrderNum pairs with ON, ClientNum
		// with CN, and so on down the list, each feeding the same setter.
		result.setOn(order.get("OrderNum").getAsString());
		result.setCn(order.get("ClientNum").getAsString());
		result.setDn(order.get("DriverNum").getAsString());
		result.setAt(order.get("AppointmentTime").getAsString());
		result.setSt(order.get("StartTime").getAsString());
		result.setSa(order.get("StartAddress").getAsString());
		result.setSg(order.get("StartGps").getAsString());
		result.setOs(order.get("OrderSource").getAsString());
		result.setOt(order.get("OrderState").getAsString());
		result.setSs(order.get("SettleState").getAsString());
		result.setSst(order.get("SettleTime").getAsString());
		result.setAo(order.get("IsAutoOrder").getAsString());
		result.setOr(order.get("Remark").getAsString());
		result.setCname(order.get("ClientName").getAsString());
		result.setCt(order.get("ContactTime").getAsString());
		result.setPt(order.get("StopTime").getAsString());
		result.setPa(order.get("StopAddress").getAsString());
		result.setPg(order.get("StopGps").getAsString());
		result.setWt(order.get("TimerState").getAsString());
		result.setWh(order.get("WaitHours").getAsString());
		result.setMk(order.get("Mileage").getAsString());
		// getAsString turns numeric JSON values into text, so a TotalFee of 12.5 is stored as the
		// string "12.5".
		result.setTf(order.get("TotalFee").getAsString());
		result.setNc(order.get("CarNum").getAsString());
		result.setMc(order.get("CarModel").getAsString());
		result.setSc(order.get("CarState").getAsString());
		result.setRtt(order.get("ReceiptTitle").getAsString());
		result.setRcc(order.get("ReceiptContent").getAsString());
		result.setRlm(order.get("LinkMain").getAsString());
		result.setRlt(order.get("LinkTel").getAsString());
		result.setRla(order.get("LinkAddress").getAsString());
		result.setRpc(order.get("PostCode").getAsString());
		result.setCcm(order.get("userKeyNum").getAsString());
		result.setCcf(order.get("CalcFee").getAsString());
		result.setCwt(order.get("WaitTime").getAsString());
		result.setCct(order.get("CalcTime").getAsString());
		result.setPf(order.get("PreferentialFee").getAsString());
		result.setOcr(order.get("CancelRemark").getAsString());
		result.setOcc(order.get("CellPhone").getAsString());
		result.setShowtype(order.get("ShopType").getAsString());

		return result;

	}

	@Override
	public String toString() {
		// Each field appears as name=value in declaration order, with unset fields printed as
		// null, e.g. a result holding only on="A1" starts "GetOrderListResult [on=A1, cn=null,
		// ...".
		return "GetOrderListResult [on=" + on + ", cn=" + cn
				+ ", dn=" + dn + ", at=" + at + ", st="
				+ st + ", sa=" + sa + ", sg=" + sg
				+ ", os=" + os + ", ot=" + ot + ", ss="
				+ ss + ", sst=" + sst + ", ao=" + ao
				+ ", or=" + or + ", cname=" + cname + ", ct="
				+ ct + ", pt=" + pt + ", pa=" + pa
				+ ", pg=" + pg + ", wt=" + wt + ", wh="
				+ wh + ", mk=" + mk + ", tf=" + tf + ", nc="
				+ nc + ", mc=" + mc + ", sc=" + sc + ", rtt="
				+ rtt + ", rcc=" + rcc + ", rlm="
				+ rlm + ", rlt=" + rlt + ", rla=" + rla
				+ ", rpc=" + rpc + ", ccm=" + ccm + ", ccf=" + ccf
				+ ", cwt=" + cwt + ", cct=" + cct + ", pf="
				+ pf + ", ocr=" + ocr + ", occ="
				+ occ + ", showtype=" + showtype + "]";
	}

}
