/*
 * Reads and updates rows of the FAQ table. Each read goes through one parameterized query that
 * turns cursor rows into Faq objects. The database is opened once in the constructor, so
 * ElvaServiceController's context must be set before this is built.
 */
package com.miraro.chatbot.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miraro.chatbot.db.model.Faq;

import java.util.ArrayList;
import java.util.List;

public class FaqsDataSource implements FaqDAO {
	private final SQLiteDatabase db;

	public FaqsDataSource() {
		db = ElvaDBHelper.open();
	}

	private List<Faq> query(String column, String value) {
		List<Faq> faqs = new ArrayList<Faq>();
		// Rows come back in insertion order (rowid), so the single-row lookups return the first
		// matching row stored. The cursor positions below follow FAQ_COLUMNS.
		Cursor c = db.query(ElvaDBHelper.FAQS, ElvaDBHelper.FAQ_COLUMNS, column + " = ?", new String[] {value}, null, null, "rowid");
		try {
			while (c.moveToNext()) {
				faqs.add(new Faq(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5) != 0));
			}
		} finally {
			c.close();
		}
		return faqs;
	}

	@Override
	public Faq getFaq(String id) {
		List<Faq> faqs = query("id", id);
		return faqs.isEmpty() ? null : faqs.get(0);
	}

	@Override
	public Faq getFaqByPublishId(String publishId) {
		List<Faq> faqs = query("publish_id", publishId);
		return faqs.isEmpty() ? null : faqs.get(0);
	}

	@Override
	public List<Faq> getFaqsForSection(String sectionId) {
		return query("section_id", sectionId);
	}

	@Override
	public void updateIsHelpFull(boolean isHelpFull, String id) {
		ContentValues values = new ContentValues();
		// Stored as 1 or 0, which matches the != 0 test used when rows are read back.
		values.put("is_helpful", isHelpFull ? 1 : 0);
		db.update(ElvaDBHelper.FAQS, values, "id = ?", new String[] {id});
	}
}
