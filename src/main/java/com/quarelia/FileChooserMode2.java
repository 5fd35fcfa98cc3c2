package com.quarelia;

/**
 * The modes of a file chooser.
 */
public enum FileChooserMode2 {
	OPEN_FILE_OR_URL,
	SAVE_FILE_WARN_OVERWRITE,
	OPEN_DIRECTORY,
	OPEN_FILE,
	OPEN_DIRECTORY_OR_FILE,
	OPEN_URL,
	SAVE_FILE_NO_WARN,
	SAVE_URL;
}
