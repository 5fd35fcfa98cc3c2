/*
 * Export panel owned by a TransferSettingsPanel. Selecting an entry by code also reloads the
 * panel.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractExportPanel;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;

public class TransferExportPanel extends AbstractExportPanel {
	public TransferExportPanel(TransferSettingsPanel owner, EditorFactory editorFactory, SortedValueSource values, boolean editable) {
		super(owner, editorFactory, values, editable);
	}

	@Override
	protected void selectEntry(String code) {
		// The inherited selection runs first so that reload works on the newly selected entry.
		super.selectEntry(code);
		reload();
	}
}
