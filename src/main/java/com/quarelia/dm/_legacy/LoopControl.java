package com.quarelia.dm._legacy;

/**
 * Flow marker read by the loops over the blocks of a group: while it is zero they run to their end.
 */
final class LoopControl {

	private static int flag;

	private LoopControl() {
	}

	static int breakFlag() {
		return flag;
	}
}
