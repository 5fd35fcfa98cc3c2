package com.quarelia.dm;

/**
 * The letter case that the case normalising block puts values in ({@link NormaliseCaseOptions}) and that
 * LinkResolver gives the headers it makes. Only the styles that the tree names are here.
 */
public enum CaseStyle {
	TITLE_CASE,
	SENTENCE_CASE;

	/** The count of hashes that NormaliseCaseOptions takes while no bean registry is installed. */
	private static int counter;

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(int value) {
		counter = value;
	}
}
