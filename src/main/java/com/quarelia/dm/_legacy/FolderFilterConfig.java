package com.quarelia.dm._legacy;

import com.quarelia.Resource2;
import com.quarelia.RuleSet;

/**
 * What {@link FolderFilterPanel} edits: the folder that is read and the filter rules its files are chosen by.
 */
public class FolderFilterConfig {

	/** The folder that is read. */
	public Resource2 folderLocation;

	/** The rules a file of the folder must meet. */
	public RuleSet filterSet = new RuleSet();
}
