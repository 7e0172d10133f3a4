/*
 * Reads sections from the FAQ database and fills it from a JSON array of sections with their
 * nested FAQs. Each write runs inside its own transaction. The database is opened in the
 * constructor through ElvaDBHelper, which needs the chatbot's context set first.
 */
package com.miraro.chatbot.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.miraro.chatbot.db.model.Section;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionsDataSource implements SectionDAO {
	private final SQLiteDatabase db;

	public SectionsDataSource() {
		db = ElvaDBHelper.open();
	}

	@Override
	public List<Section> getAllSections() {
		List<Section> sections = new ArrayList<Section>();
		// Ordered by rowid, so sections come back in the order storeSections inserted them.
		Cursor c = db.query(ElvaDBHelper.SECTIONS, ElvaDBHelper.SECTION_COLUMNS, null, null, null, null, "rowid");
		try {
			while (c.moveToNext()) sections.add(new Section(c.getString(0), c.getString(1)));
		} finally {
			c.close();
		}
		return sections;
	}

	@Override
	public Section getSection(String id) {
		Cursor c = db.query(ElvaDBHelper.SECTIONS, ElvaDBHelper.SECTION_COLUMNS, "id = ?", new String[] {id}, null, null, null);
		try {
			return c.moveToFirst() ? new Section(c.getString(0), c.getString(1)) : null;
		} finally {
			c.close();
		}
	}

	@Override
	public void clearSectionsData() {
		db.beginTransaction();
		try {
			// FAQs and sections are cleared together: if either delete throws, the transaction is
			// never marked successful and neither table is emptied.
			db.delete(ElvaDBHelper.FAQS, null, null);
			db.delete(ElvaDBHelper.SECTIONS, null, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void storeSections(JSONArray sections) {
		db.beginTransaction();
		try {
			for (int i = 0; i < sections.length(); i++) {
				JSONObject section = sections.getJSONObject(i);
				String sectionId = section.getString("id");
				ContentValues values = new ContentValues();
				values.put("id", sectionId);
				values.put("title", section.optString("title"));
				// A row whose id already exists is not inserted; insert reports this by returning
				// -1 rather than throwing, so the loop goes on.
				db.insert(ElvaDBHelper.SECTIONS, null, values);
				// A section without a "faqs" array is stored with no FAQs. optString gives "" for
				// a missing title, publish_id or body, while a missing id throws JSONException.
				JSONArray faqs = section.optJSONArray("faqs");
				for (int j = 0; faqs != null && j < faqs.length(); j++) {
					JSONObject faq = faqs.getJSONObject(j);
					values = new ContentValues();
					values.put("id", faq.getString("id"));
					values.put("publish_id", faq.optString("publish_id"));
					values.put("section_id", sectionId);
					values.put("title", faq.optString("title"));
					values.put("body", faq.optString("body"));
					db.insert(ElvaDBHelper.FAQS, null, values);
				}
			}
			db.setTransactionSuccessful();
		} catch (JSONException ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}
