package com.quarelia.dm._legacy;

import com.quarelia.ItemSelector;

/**
 * The selector of the write method of the PowerPoint export's options ({@link LegacyMarginPanel}): a new choice is a
 * change of the panel. A second class beside {@link CleanupTask}, whose owner is a {@link SelectionPanel}.
 */
class CleanupTask3 extends ItemSelector {
	final LegacyMarginPanel owner;

	CleanupTask3(final LegacyMarginPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void selectionChanged() {
		super.selectionChanged();
		LegacyMarginPanel.fireChanged(owner);
	}
}
