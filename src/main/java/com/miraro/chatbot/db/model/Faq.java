/*
 * Holds one row of the FAQ table as FaqsDataSource reads it. The fields are final, so a changed
 * helpful flag is seen only by reading the row again.
 */
package com.miraro.chatbot.db.model;

public class Faq {
	private final String id;
	private final String publishId;
	private final String sectionId;
	private final String title;
	private final String body;
	/**
	 * True when the stored is_helpful value is nonzero.
	 */
	private final boolean helpFull;

	public Faq(String id, String publishId, String sectionId, String title, String body, boolean helpFull) {
		this.id = id;
		this.publishId = publishId;
		this.sectionId = sectionId;
		this.title = title;
		this.body = body;
		this.helpFull = helpFull;
	}

	public String getId() {
		return id;
	}

	public String getPublishId() {
		return publishId;
	}

	public String getSectionId() {
		return sectionId;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public boolean isHelpFull() {
		return helpFull;
	}
}
