package com.quarelia;

import com.quarelia.util.FormatSettings;

/**
 * The item environment that server handlers and workflow loaders work in (ApiRequestHandler2, OutcomeViewLoader,
 * WorkflowTextBuilder; NullListProvider takes it where {@link com.quarelia.datamodel.ValueResolver2} hands on an
 * {@link ItemInfo}): an item info whose format settings are the ones {@link #getIcon()} gives.
 */
public interface Environment2 extends ItemInfo {

	default FormatSettings getFormatSettings() {
		return getIcon();
	}
}
