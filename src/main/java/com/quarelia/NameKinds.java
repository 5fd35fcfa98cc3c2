package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * The kinds of a term's value that the {@link Parser} tells apart: the value as written, the value taken out of its
 * quotes, and the value normalized.
 */
final class NameKinds {

	static final SortableName PLAIN = new SortableName("plain");

	static final SortableName STRIPPED = new SortableName("stripped");

	static final SortableName NORMALIZED = new SortableName("normalized");

	private NameKinds() {
	}
}
