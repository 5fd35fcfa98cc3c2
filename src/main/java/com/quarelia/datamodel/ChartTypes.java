package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns that {@link LabelBox} reads from its feed ({@link JsonFeedClient}): the term and its value, each as a
 * path into the feed's JSON.
 */
final class ChartTypes {

	/** Field name and path of each of the two columns: hidden strings of the product, not in the tree. */
	private static final String[] PATHS = new String[4];

	private ChartTypes() {
	}

	/** The two columns of the feed, term first. */
	static List<SingleJsonPath> getChanges() {
		final List<SingleJsonPath> paths = new ArrayList<>();
		paths.add(new SingleJsonPath(PATHS[0], PATHS[1]));
		paths.add(new SingleJsonPath(PATHS[2], PATHS[3]));
		return paths;
	}
}
