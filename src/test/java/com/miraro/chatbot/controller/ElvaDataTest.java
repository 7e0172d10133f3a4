/*
 * Tests the FAQ store that ElvaData keeps behind the singleton ElvaServiceController. Each test
 * saves sections with their FAQs from JSON and reads them back by section id, FAQ id, publish id
 * and section list. The controller's hasSaveFaq flag and context decide whether any read answers
 * at all, and a second save replaces everything saved before it.
 */
package com.miraro.chatbot.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miraro.chatbot.db.model.Faq;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElvaDataTest {

	/**
	 * The controller is a shared singleton, so start() resets the context and flag that the tests
	 * change.
	 */
	private ElvaServiceController controller = ElvaServiceController.getInstance();
	private ElvaData data;

	@Before
	public void start() {
		controller.context = RuntimeEnvironment.getApplication();
		controller.hasSaveFaq = true;
		data = new ElvaData();
	}

	private static JSONArray sections(String json) throws Exception {
		// Single quotes become double quotes so the JSON can be written inline; no value may
		// therefore contain an apostrophe.
		return new JSONArray(json.replace('\'', '"'));
	}

	@Test
	public void savedSectionsAndFaqsAreRead() throws Exception {
		data.saveAllData(sections("[{'id':'s1','title':'Account','faqs':[{'id':'f1','publish_id':'p1','title':'Login?','body':'Tap login'},"
				+ "{'id':'f2','publish_id':'p2','title':'Bind?','body':'Tap bind'}]},"
				+ "{'id':'s2','title':'Pay','faqs':[{'id':'f3','publish_id':'p3','title':'Refund?','body':'Mail us'}]}]"));

		assertEquals(2, data.getAllSection().size());
		assertEquals("Pay", data.getAllSection().get(1).getTitle());
		assertEquals("Account", data.getSection("s1").getTitle());
		Faq f = data.getFaq("f3");
		// Each FAQ takes its section id from the enclosing section, and helpful starts false.
		assertEquals("p3 s2 Refund? Mail us false", f.getPublishId() + " " + f.getSectionId() + " " + f.getTitle() + " " + f.getBody() + " " + f.isHelpFull());
		assertEquals("f2", data.getFaqByPublishId("p2").getId());
		assertEquals(2, data.getFaqListBySectionId("s1").size());
		assertEquals("Tap bind", data.getFaqListBySectionId("s1").get(1).getBody());

		// Saving again drops s1, s2 and their FAQs; only s3 remains.
		data.saveAllData(sections("[{'id':'s3','title':'Game','faqs':[{'id':'f4','publish_id':'p4','title':'Lag?','body':'Restart'}]}]"));
		assertEquals(1, data.getAllSection().size());
		assertNull(data.getSection("s1"));
		assertNull(data.getFaq("f1"));
		assertNull(data.getFaqByPublishId("p3"));
		assertTrue(data.getFaqListBySectionId("s2").isEmpty());
		assertEquals("Lag?", data.getFaqListBySectionId("s3").get(0).getTitle());
	}

	@Test
	public void readsAnswerNullUntilFaqsAreSavedAndTheDatabaseOpens() throws Exception {
		data.saveAllData(sections("[{'id':'s1','title':'Account','faqs':[{'id':'f1','publish_id':'p1','title':'t','body':'b'}]}]"));
		controller.hasSaveFaq = false;
		// With hasSaveFaq false, each read answers null although data was saved.
		assertNull(data.getAllSection());
		assertNull(data.getSection("s1"));
		assertNull(data.getFaq("f1"));
		assertNull(data.getFaqByPublishId("p1"));
		assertNull(data.getFaqListBySectionId("s1"));

		controller.context = null;
		controller.hasSaveFaq = true;
		data = new ElvaData();
		// A store built while the controller has no context answers null. The same store reads the
		// section once the context is back, so the context is looked up at read time.
		assertNull(data.getSection("s1"));
		controller.context = RuntimeEnvironment.getApplication();
		assertEquals("Account", data.getSection("s1").getTitle());
	}

	@Test
	public void helpfulFlagIsReadBack() throws Exception {
		data.saveAllData(sections("[{'id':'s1','title':'Account','faqs':[{'id':'f1','publish_id':'p1','title':'t','body':'b'}]}]"));
		// The flag is kept per FAQ id and reads back through either lookup.
		data.setIsHelpFull("f1", true);
		assertTrue(data.getFaq("f1").isHelpFull());
		data.setIsHelpFull("f1", false);
		assertFalse(data.getFaqByPublishId("p1").isHelpFull());
	}
}
