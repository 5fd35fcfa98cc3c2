package com.quarelia;

/**
 * The file operations that set the current file.
 */
public enum FileOperation {
	SAVE_CURRENT,
	SAVE_AS,
	OPEN;
}
