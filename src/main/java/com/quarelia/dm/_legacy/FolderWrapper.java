package com.quarelia.dm._legacy;

/**
 * A folder of a mail account, as the download settings list it for choosing ({@link DownloadSettingsPanel}): its full
 * name in the account, which the choice shows.
 */
public class FolderWrapper {

	public String fullName;

	public FolderWrapper() {
	}

	public FolderWrapper(String fullName) {
		this.fullName = fullName;
	}

	@Override
	public String toString() {
		return this.fullName;
	}
}
