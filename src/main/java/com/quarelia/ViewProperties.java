package com.quarelia;

/**
 * Properties of a view's panel whose changes make the view filter and lay out again.
 */
public class ViewProperties {

	/** The layout of a view's panel. */
	public static final NodeProperty layout = new NodeProperty("layout", null, 0);

	/** The position of the entry that a view's cycling panel stands on, stored as text (IndexConverter). */
	public static final NodeProperty<String> cycleIndex = new NodeProperty<String>("cycleIndex", null, 0);
}
