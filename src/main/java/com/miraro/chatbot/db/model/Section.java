/*
 * Holds one row of the sections table, its id and title, fixed at construction.
 */
package com.miraro.chatbot.db.model;

public class Section {
	private final String id;
	private final String title;

	public Section(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
