package com.quarelia;

import java.util.Locale;

/**
 * The special folders that a file listing shows at its root.
 */
public enum SpecialFolderType {
	FOLDER,
	ROOT_FOLDER,
	HOME_FOLDER,
	DESKTOP_FOLDER,
	DOCUMENTS_FOLDER,
	DOWNLOAD_FOLDER;

	/** The name of the icon that a file listing shows for a folder of this type (FileBean.icon). */
	public String getIcon() {
		return name().toLowerCase(Locale.ROOT);
	}
}
