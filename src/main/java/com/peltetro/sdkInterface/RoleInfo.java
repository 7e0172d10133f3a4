/*
 * A plain holder of role fields. Every field is a String that starts as null, and each setter
 * stores its argument as given, with no check.
 */
package com.peltetro.sdkInterface;

/**
 * The game role as Lua fills it for the analytics calls (kingdom is the server id).
 */
public class RoleInfo {

	private String pid;
	private String playerName;
	private String playerLevel;
	private String vipLevel;
	private String kingdom;
	private String serverName;
	/**
	 * Kept as text with no format check.
	 */
	private String createTime;

	/**
	 * Each getter returns null until its setter has run.
	 */
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getPlayerLevel() {
		return playerLevel;
	}

	public void setPlayerLevel(String playerLevel) {
		this.playerLevel = playerLevel;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getKingdom() {
		return kingdom;
	}

	public void setKingdom(String kingdom) {
		this.kingdom = kingdom;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
