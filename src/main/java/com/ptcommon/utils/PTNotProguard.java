package com.ptcommon.utils;

/**
 * Marks a class whose member names are read by reflection (e.g. SystemInfo's public fields become
 * the uploaded keys), so they must keep their names.
 */
public interface PTNotProguard {
}
