package com.quarelia;

/**
 * The special folders that a file listing shows at its root.
 */
public enum SpecialFolderType {
	FOLDER,
	ROOT_FOLDER,
	HOME_FOLDER,
	DESKTOP_FOLDER,
	DOCUMENTS_FOLDER,
	DOWNLOAD_FOLDER
}
