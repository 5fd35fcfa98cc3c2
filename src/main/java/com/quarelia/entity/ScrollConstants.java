package com.quarelia.entity;

/**
 * What a search result matched (SearchResultBase.whatMatches): one of the constants of {@link MatchTarget}.
 */
public interface ScrollConstants {

	/** The position of the constant in its enumeration (SearchResultBase's hash code uses it). */
	int ordinal();
}
