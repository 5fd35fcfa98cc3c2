/*
 * Splits a string into leading text and a trailing run of one to nine digits, which is parsed as
 * an int.
 */
package com.quarelia.util;

class VersionSuffix {
	final String base;
	final String suffix;
	final int number;
	
	/**
	 * For "Build 12": suffixLength is 2, base is "Build", suffix is the trimmed-off " " and number
	 * is 12. For "123" the base and suffix are empty.
	 */
	private VersionSuffix(final String string, final int stringLength, final int suffixLength) {
		base = string.substring(0, string.length() - suffixLength).trim();
		suffix = string.substring(base.length(), string.length() - suffixLength);
		number = Integer.parseInt(string.substring(stringLength - suffixLength));
	}
	
	static VersionSuffix parseTrimmed(final String string) {
		return parse(string.trim());
	}
	
	static VersionSuffix parse(final String string) {
		final int stringLength = string.length();
		
		int i = 0;
		while (i < stringLength
				&& Character.isDigit(string.charAt(string.length() - i - 1))
			) {
			++i;
			if (i == 10) { // ten or more digits may not fit in an int
				break;
			}
		}
		final int suffixLength = i;
		
		// Null when there is no trailing digit, as in "abc", or when the run has ten or more
		// digits; "v123" gives suffixLength 3.
		if (suffixLength == 0 || suffixLength == 10) {
			return null;
		}
		return new VersionSuffix(string, stringLength, suffixLength);
	}
}
