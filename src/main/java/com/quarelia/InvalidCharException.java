package com.quarelia;

/**
 * Thrown when a formatted document is given a separator that contains one of the characters the document allows as input.
 */
public class InvalidCharException extends Exception {

	private static final long serialVersionUID = 1L;

	private static String flag;

	public InvalidCharException(FormattedDocument document, char character) {
		super(String.valueOf(character));
	}

	public static String getFlag() {
		return flag;
	}

	public static void setFlag(String value) {
		flag = value;
	}
}
