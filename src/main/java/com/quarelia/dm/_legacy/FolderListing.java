package com.quarelia.dm._legacy;

import java.util.List;

/**
 * The answer of a mail account that the download settings connect to ({@link DownloadSettingsPanel}): the folders of
 * the account, which the panel offers for choosing.
 */
class FolderListing {

	List<FolderWrapper> items;

	FolderListing(List<FolderWrapper> items) {
		this.items = items;
	}
}
