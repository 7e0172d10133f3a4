/*
 * Serializable value object describing one scheduled local notification: its id, title, message
 * text, first fire time, repeat interval and end time. NotificationReceiver stores it by id and
 * reads it back when the alarm fires.
 */
package com.peltetro.wol;

import java.io.Serializable;

public class NotifiVO implements Serializable {

	/**
	 * Fixed so that entries serialized into preferences can still be read back after rebuilds that
	 * keep the same field layout.
	 */
	private static final long serialVersionUID = 1L;
	// 本地通知id
	public String id;
	// 本地通知间隔时间
	private long intervalTime;
	// 本地通知结束时间
	private long endTime;
	// 首次通知时间
	private long notificationTime;
	// 标题
	private String title;
	// 提示文本信息
	private String msg;

	public long getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public long getIntervalTime() {
		return intervalTime;
	}

	public String getMsg() {
		return msg;
	}

	public long getNotificationTime() {
		return notificationTime;
	}

	public String getTitle() {
		return title;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNotificationTime(long notificationTime) {
		this.notificationTime = notificationTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
