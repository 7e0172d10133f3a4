/*
 * Gives reads over FAQ and section data sources that are built in the constructor and rebuilt on
 * demand if that failed. Reads return data only while the controller's hasSaveFaq flag is set and
 * null otherwise, while the two write methods call the data sources without that check.
 */
package com.miraro.chatbot.controller;

import com.miraro.chatbot.db.FaqDAO;
import com.miraro.chatbot.db.FaqsDataSource;
import com.miraro.chatbot.db.SectionDAO;
import com.miraro.chatbot.db.SectionsDataSource;
import com.miraro.chatbot.db.model.Faq;
import com.miraro.chatbot.db.model.Section;

import java.util.List;

import org.json.JSONArray;

public class ElvaData {
	private SectionDAO sectionDAO;
	private FaqDAO faqDAO;
	private boolean init = false;

	public ElvaData() {
		init = init();
	}

	/**
	 * Returns false whenever hasSaveFaq is off, so every getter then returns null; otherwise it
	 * retries init if the earlier attempt failed.
	 */
	private boolean before() {
		if (ElvaServiceController.getInstance().hasSaveFaq) {
			if (!init) init = init();
			return init;
		}
		return false;
	}

	/**
	 * Returns false if either constructor throws; faqDAO may then be set while sectionDAO stays
	 * null.
	 */
	private boolean init() {
		boolean success = true;
		try {
			faqDAO = new FaqsDataSource();
			sectionDAO = new SectionsDataSource();
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
		}
		return success;
	}

	public List<Section> getAllSection() {
		return !before() ? null : sectionDAO.getAllSections();
	}

	public Faq getFaq(String id) {
		return !before() ? null : faqDAO.getFaq(id);
	}

	public Faq getFaqByPublishId(String publishID){
		return !before() ? null : faqDAO.getFaqByPublishId(publishID);
	}

	public List<Faq> getFaqListBySectionId(String sectionId) {
		return !before() ? null : faqDAO.getFaqsForSection(sectionId);
	}

	public Section getSection(String id) {
		return !before() ? null : sectionDAO.getSection(id);
	}

	public void saveAllData(JSONArray sections) {
		// Clearing first makes the stored sections replace the previous set rather than add to it.
		sectionDAO.clearSectionsData();
		sectionDAO.storeSections(sections);
	}

	public void setIsHelpFull(String id, boolean ifHelpFull) {
		faqDAO.updateIsHelpFull(ifHelpFull, id);
	}
}
