package com.quarelia.datamodel;

import java.util.Comparator;

/**
 * How a {@link TextIndex} orders the names of the blocks that do not depend on each other: a
 * {@link SortStrategy}, in the collation of the project's locale.
 */
public abstract class MatchSettings implements Comparator<String> {

	/** The order in the collation of the default locale. */
	public static MatchSettings defaultSettings() {
		return new SortStrategy(null);
	}
}
