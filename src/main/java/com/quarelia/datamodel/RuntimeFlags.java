package com.quarelia.datamodel;

/**
 * The flag table that the block output cleaner reads as it runs through the named blocks: set from the start, so
 * that it runs through all of them. An instance is a dialog button of its own that acts as the given one
 * (ConnectionOptionsPanel's OK: the dialog's answer is compared with it).
 */
final class RuntimeFlags extends com.quarelia.BaseAction2 {

	private static final int[] table = new int[0];

	RuntimeFlags(final com.quarelia.BaseAction2 action) {
		super(action);
	}

	static int[] current() {
		return table;
	}
}
