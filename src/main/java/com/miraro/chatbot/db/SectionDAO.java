package com.miraro.chatbot.db;

import com.miraro.chatbot.db.model.Section;

import java.util.List;

import org.json.JSONArray;

public interface SectionDAO {
	List<Section> getAllSections();

	Section getSection(String id);

	/** Empties the sections and the FAQs. */
	void clearSectionsData();

	/** Stores each section of the array with the FAQs in its "faqs" array. */
	void storeSections(JSONArray sections);
}
