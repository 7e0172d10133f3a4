package com.peltetra.framework.controller.info;

import java.util.Hashtable;

/**
 * Values that go to the plugins as a Hashtable (which takes no nulls): a value set to null is left
 * out.
 */
abstract class InfoTable {

    private final Hashtable<String, String> mInfo = new Hashtable<String, String>();

    protected void put(String key, String value) {
        if (value == null) {
            mInfo.remove(key);
        } else {
            mInfo.put(key, value);
        }
    }

    public Hashtable<String, String> toHashtable() {
        return new Hashtable<String, String>(mInfo);
    }
}
