/*
 * Option group over FolderWrapper items, built with a count mode and a validation prefix, that
 * runs the base change handling and then refreshes the owning DownloadSettingsPanel.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;
import com.quarelia.CountMode;

class ConfiguredListenerTask extends CheckableOptionGroup<FolderWrapper> {
	final DownloadSettingsPanel owner;

	ConfiguredListenerTask(final DownloadSettingsPanel owner, final boolean useValidationPrefix, final CountMode useTotalCount, final String validationPrefix) {
		super(useValidationPrefix, useTotalCount, validationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		owner.updateState();
	}
}
