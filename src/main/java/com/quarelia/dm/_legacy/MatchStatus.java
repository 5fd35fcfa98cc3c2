package com.quarelia.dm._legacy;

/**
 * How the geocoding server matched an address: the status code of a match's attributes
 * ({@link ResultField#STATUS}) and the name it is shown under.
 */
public enum MatchStatus {
	MATCH("M", "Matched"),
	UNMATCH("U", "Unmatched"),
	TIE("T", "Tied");

	public final String code;
	public final String displayName;

	MatchStatus(final String code, final String displayName) {
		this.code = code;
		this.displayName = displayName;
	}

	/** The status of the given code, or null for a code the server doesn't document. */
	public static MatchStatus forCode(final String code) {
		for (final MatchStatus status : values()) {
			if (status.code.equalsIgnoreCase(code)) {
				return status;
			}
		}
		return null;
	}
}
