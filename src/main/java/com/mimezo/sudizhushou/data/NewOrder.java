/*
 * Holds one delivery order as a plain serializable bean, with every value kept as a String and
 * each field reached only through its getter and setter. SetPositionResult carries a list of
 * these, so serializing that result serializes each order too. Nothing here validates, converts or
 * links fields: a setter stores whatever it is given, null included, and the matching getter hands
 * the same reference back. There is no equals, hashCode or toString override, so two orders with
 * identical fields still compare by identity, and printing one shows only the default Object text.
 */
package com.mimezo.sudizhushou.data;

import java.io.Serializable;

public class NewOrder implements Serializable {

	/**
	 * Pinned so that instances serialized earlier still deserialize after the class is recompiled;
	 * changing this value makes previously written streams fail with an InvalidClassException.
	 */
	private static final long serialVersionUID = -367061600508136955L;

	/**
	 * Fee, weight, distance and time values are all Strings, so any parsing to numbers or dates,
	 * and handling of malformed text, falls to the code that reads them.
	 */
	private String orderNum;
	private String type;
	private String collectingFee;
	private String weight;
	private String distance;
	private String vehicle;
	/**
	 * appiontTime and appiont are stored separately; no accessor here keeps one in step with the
	 * other.
	 */
	private String appiontTime;
	private String appiont;
	private String voice;
	private String orderKeyNum;
	private String keyNum;

	/**
	 * Each accessor pair reads or writes exactly one field with no side effects, so setting values
	 * in any order gives the same object state.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCollectingFee() {
		return collectingFee;
	}

	public void setCollectingFee(String collectingFee) {
		this.collectingFee = collectingFee;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getVehicle() {
		return vehicle;
	}

	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}

	public String getAppiontTime() {
		return appiontTime;
	}

	public void setAppiontTime(String appiontTime) {
		this.appiontTime = appiontTime;
	}

	public String getAppiont() {
		return appiont;
	}

	public void setAppiont(String appiont) {
		this.appiont = appiont;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getOrderKeyNum() {
		return orderKeyNum;
	}

	public void setOrderKeyNum(String orderKeyNum) {
		this.orderKeyNum = orderKeyNum;
	}

	public String getKeyNum() {
		return keyNum;
	}

	public void setKeyNum(String keyNum) {
		this.keyNum = keyNum;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * These accessors refer to fields declared further down the class, which Java allows; where a
	 * field is declared does not change how it is reached.
	 */
	public String getSenderTel() {
		return senderTel;
	}

	public void setSenderTel(String senderTel) {
		this.senderTel = senderTel;
	}

	public String getSendAddress() {
		return sendAddress;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public String getGoodDetail() {
		return goodDetail;
	}

	public void setGoodDetail(String goodDetail) {
		this.goodDetail = goodDetail;
	}

	public String getRecipientTel() {
		return recipientTel;
	}

	public void setRecipientTel(String recipientTel) {
		this.recipientTel = recipientTel;
	}

	public String getRecipientAddress() {
		return recipientAddress;
	}

	public void setRecipientAddress(String recipientAddress) {
		this.recipientAddress = recipientAddress;
	}

	public String getPickupTime() {
		return pickupTime;
	}

	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}

	public String getExpressCost() {
		return expressCost;
	}

	public void setExpressCost(String expressCost) {
		this.expressCost = expressCost;
	}

	public String getPayStyle() {
		return payStyle;
	}

	public void setPayStyle(String payStyle) {
		this.payStyle = payStyle;
	}

	public String getSenderNum() {
		return senderNum;
	}

	public void setSenderNum(String senderNum) {
		this.senderNum = senderNum;
	}

	public String getIsOrderAuto() {
		return isOrderAuto;
	}

	public void setIsOrderAuto(String isOrderAuto) {
		this.isOrderAuto = isOrderAuto;
	}

	public String getSendGPS() {
		return sendGPS;
	}

	public void setSendGPS(String sendGPS) {
		this.sendGPS = sendGPS;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getSettleStatus() {
		return settleStatus;
	}

	public void setSettleStatus(String settleStatus) {
		this.settleStatus = settleStatus;
	}

	public String getRecipientGPS() {
		return recipientGPS;
	}

	public void setRecipientGPS(String recipientGPS) {
		this.recipientGPS = recipientGPS;
	}

	/**
	 * The second group of fields is private and serializable like the first; adding or removing
	 * any of them changes the serialized form tied to the UID above.
	 */
	private String senderTel;
	private String sendAddress;
	private String goodDetail;
	private String recipientTel;
	private String recipientAddress;
	private String pickupTime;
	private String expressCost;
	private String payStyle;
	private String senderNum;
	/**
	 * Held as text, not a boolean, so getIsOrderAuto returns whatever string was stored rather
	 * than true or false.
	 */
	private String isOrderAuto;
	private String sendGPS;
	private String orderStatus;
	private String settleStatus;
	private String recipientGPS;

	/**
	 * The third group carries the person and work-state values alongside the order data, and it is
	 * serialized the same way as the other fields.
	 */
	private String senderName;
	private String recipientName;
	private String personKeyNum;
	private String workState;
	private String workStateTime;
	private String gps;
	private String personName;

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getRecipientName() {
		return recipientName;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public String getPersonKeyNum() {
		return personKeyNum;
	}

	public void setPersonKeyNum(String personKeyNum) {
		this.personKeyNum = personKeyNum;
	}

	public String getWorkState() {
		return workState;
	}

	public void setWorkState(String workState) {
		this.workState = workState;
	}

	public String getWorkStateTime() {
		return workStateTime;
	}

	public void setWorkStateTime(String workStateTime) {
		this.workStateTime = workStateTime;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

}
