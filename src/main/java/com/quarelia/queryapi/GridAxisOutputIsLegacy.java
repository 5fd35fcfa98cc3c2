package com.quarelia.queryapi;

/**
 * The marker that {@link GridQueryOutput} reads while it builds the type of its axes; it holds 0, the plain path
 * on which every nesting level of the axes is described.
 */
final class GridAxisOutputIsLegacy {

	private static int version;

	private GridAxisOutputIsLegacy() {
	}

	static int version() {
		return version;
	}
}
