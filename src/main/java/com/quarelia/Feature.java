package com.quarelia;

/**
 * A feature that the blocks of a kind need from the program (a block handler's getRequiredFeatures()): FOLDER, the
 * folders that a block reads from or writes to.
 */
public enum Feature {
	FOLDER
}
