package com.quarelia;

/**
 * The modes of a file chooser.
 */
public enum FileChooserMode2 {
	OPEN_FILE_OR_URL(true),
	SAVE_FILE_WARN_OVERWRITE(false),
	OPEN_DIRECTORY(true),
	OPEN_FILE(true),
	OPEN_DIRECTORY_OR_FILE(true),
	OPEN_URL(true),
	SAVE_FILE_NO_WARN(false),
	SAVE_URL(false);

	/** Whether the mode opens something that exists (a file, a folder or an address) rather than saving to it. */
	public final boolean isOpenExisting;

	FileChooserMode2(boolean isOpenExisting) {
		this.isOpenExisting = isOpenExisting;
	}
}
