package com.quarelia.standardviews.common;

import com.quarelia.NodeProperty;

/** The selector modes of a view's primary view (ViewLoadTask posts a change of the default one). */
final class SelectorModes {

	/** The default selector mode. */
	static final NodeProperty<Object> DEFAULT = new NodeProperty<Object>("selector.mode", null, 0);

	private SelectorModes() {
	}
}
