package com.quarelia.dm._legacy;

import com.quarelia.FontAwareButton2;
import com.quarelia.FormPanel;

/**
 * A button of a settings form ({@link ExcelSettingsPanel}'s browse button): it shows the given text, and its
 * dialogs open over the form.
 */
@SuppressWarnings("serial")
class PanelActionButton extends FontAwareButton2 {

	final FormPanel owner;

	PanelActionButton(FormPanel owner, String text) {
		super(text);
		this.owner = owner;
	}
}
