package com.cyroza.engine.manager;

import com.cyroza.engine.PTRunConfig;

/**
 * A part of the SDK that PTController sets up in init and takes down in release (it finds them by
 * the declared types of its fields).
 */
public interface Manager {

	void init(PTRunConfig config);

	void release();
}
