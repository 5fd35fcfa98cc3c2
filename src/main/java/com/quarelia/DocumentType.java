package com.quarelia;

/**
 * How a report document of an older file lays out its pages; read only to
 * convert it into the page size type that replaced it.
 */
public enum DocumentType {
	FIT_TO_SCREEN,
	FIXED_SIZE,
	FIXED_ASPECT,
	MULTIPAGE;

	private static String[] flagState;

	public static String[] getFlagState() {
		return flagState;
	}

	public static void setFlagState(String[] value) {
		flagState = value;
	}
}
