/*
 * Reads FAQs by id, publish id or section, and stores whether a FAQ was found helpful.
 */
package com.miraro.chatbot.db;

import com.miraro.chatbot.db.model.Faq;

import java.util.List;

public interface FaqDAO {
	Faq getFaq(String id);

	Faq getFaqByPublishId(String publishId);

	List<Faq> getFaqsForSection(String sectionId);

	void updateIsHelpFull(boolean isHelpFull, String id);
}
