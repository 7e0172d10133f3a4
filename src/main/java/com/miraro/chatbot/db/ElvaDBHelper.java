package com.miraro.chatbot.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.miraro.chatbot.controller.ElvaServiceController;

/** The FAQ database: a sections table and a faqs table. Both data sources open it through here. */
class ElvaDBHelper extends SQLiteOpenHelper {
	static final String SECTIONS = "sections";
	static final String FAQS = "faqs";
	static final String[] SECTION_COLUMNS = {"id", "title"};
	static final String[] FAQ_COLUMNS = {"id", "publish_id", "section_id", "title", "body", "is_helpful"};

	private ElvaDBHelper(Context context) {
		super(context, "chatbot_faq.db", null, 1);
	}

	/** Opens the database with the chatbot's application Context; throws when it cannot. */
	static SQLiteDatabase open() {
		return new ElvaDBHelper(ElvaServiceController.getInstance().context).getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + SECTIONS + " (id TEXT PRIMARY KEY, title TEXT)");
		db.execSQL("CREATE TABLE " + FAQS + " (id TEXT PRIMARY KEY, publish_id TEXT, section_id TEXT,"
				+ " title TEXT, body TEXT, is_helpful INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
