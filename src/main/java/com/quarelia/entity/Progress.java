package com.quarelia.entity;

/**
 * The phase table of a project listing ({@link ProjectListing}): the table that the listing's classes install
 * while they load, its entries as their packed text leaves them.
 */
final class Progress {

	private static final String[] PHASES = new String[4];

	private Progress() {
	}

	static String[] state() {
		return PHASES;
	}
}
