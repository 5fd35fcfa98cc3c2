package com.quarelia.dm._legacy;

import com.quarelia.ImportDialog;
import com.quarelia.ImportOptionsPanel;
import com.quarelia.PanelAlignment;

/**
 * An import wizard page that shows a message rather than options.
 */
public abstract class MessageOptionsPanel extends ImportOptionsPanel {

	public MessageOptionsPanel(ImportDialog input, boolean editMode) {
		super(input, editMode);
	}

	/** Where the page's message stands. */
	public abstract PanelAlignment getAlignment();

	protected void showMessage(String text) {
		addDescription(text);
	}
}
