package com.miraro.chatbot.controller;

import android.content.Context;

public class ElvaServiceController {
	private static ElvaServiceController instance;

	/** Set once the FAQs were saved; until then ElvaData's reads answer null. */
	public boolean hasSaveFaq;
	/** The application Context the FAQ database is opened with, set once by whoever starts the chatbot. */
	public Context context;

	public static synchronized ElvaServiceController getInstance() {
		if (instance == null) instance = new ElvaServiceController();
		return instance;
	}
}
