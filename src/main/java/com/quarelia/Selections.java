package com.quarelia;

/**
 * The marker that FeedValuesTask's loops read: it starts set, so that they go through every row of the table and
 * every value they collected (a loop stops after its first item where it is not set).
 */
final class Selections {

	private static final int[] selection = new int[0];

	private Selections() {
	}

	static int[] getSelection() {
		return selection;
	}
}
