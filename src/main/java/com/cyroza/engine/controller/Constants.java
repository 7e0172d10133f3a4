package com.cyroza.engine.controller;

public final class Constants {

	/** The SDK's own debug switch: when on, PTController.init starts the floating CyroZaService. */
	public static final boolean DEBUG = false;
}
