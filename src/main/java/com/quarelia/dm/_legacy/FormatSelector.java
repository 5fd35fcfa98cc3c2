package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.NameFilter3;

/**
 * The selector of the file extension that {@link ExtensionSettingsPanel} writes when no location is given: the panel
 * fills it with the installed file types and reads the chosen one (as EntryListModel serves AbstractExportPanel).
 */
class FormatSelector extends BaseSelector<NameFilter3> {

	final ExtensionSettingsPanel owner;

	FormatSelector(ExtensionSettingsPanel owner) {
		this.owner = owner;
	}
}
