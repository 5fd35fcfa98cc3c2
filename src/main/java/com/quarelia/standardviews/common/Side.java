package com.quarelia.standardviews.common;

/**
 * The edge of a connector's from bounds that its line leaves from; the line reaches the opposite edge of
 * the to bounds (see {@link ConnectorRenderer}).
 */
public enum Side {
	TOP,
	BOTTOM,
	LEFT,
	RIGHT
}
