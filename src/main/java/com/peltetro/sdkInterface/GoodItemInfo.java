/*
 * A plain holder of order fields. Every field is a String that starts as null. Each setter stores
 * its argument as given, with no check or conversion, so amounts and levels stay text.
 */
package com.peltetro.sdkInterface;

/**
 * An order as Lua fills it for buy and setPayData.
 */
public class GoodItemInfo {

	private String productId;
	private String productName;
	private String productDes;
	/**
	 * Kept as text; nothing here parses it, so its format is whatever the caller sets.
	 */
	private String moneyAmount;
	private String kid;
	private String gamePid;
	private String gameUserName;
	private String playerLevel;
	private String throughCargo;
	private String appOrderId;

	/**
	 * Each getter returns null until the matching setter has run.
	 */
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDes() {
		return productDes;
	}

	public void setProductDes(String productDes) {
		this.productDes = productDes;
	}

	public String getMoneyAmount() {
		return moneyAmount;
	}

	public void setMoneyAmount(String moneyAmount) {
		this.moneyAmount = moneyAmount;
	}

	public String getKid() {
		return kid;
	}

	public void setKid(String kid) {
		this.kid = kid;
	}

	public String getGamePid() {
		return gamePid;
	}

	public void setGamePid(String gamePid) {
		this.gamePid = gamePid;
	}

	public String getGameUserName() {
		return gameUserName;
	}

	public void setGameUserName(String gameUserName) {
		this.gameUserName = gameUserName;
	}

	public String getPlayerLevel() {
		return playerLevel;
	}

	public void setPlayerLevel(String playerLevel) {
		this.playerLevel = playerLevel;
	}

	public String getThroughCargo() {
		return throughCargo;
	}

	public void setThroughCargo(String throughCargo) {
		this.throughCargo = throughCargo;
	}

	public String getAppOrderId() {
		return appOrderId;
	}

	/**
	 * Setting a field again replaces the old value; null is accepted too.
	 */
	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}
}
