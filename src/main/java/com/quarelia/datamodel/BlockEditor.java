package com.quarelia.datamodel;

import com.quarelia.FormPanel;

/**
 * A form that edits the settings of a block (the owner of OptionSource, the file choice of such a form).
 */
public class BlockEditor extends FormPanel {

	/** A setting of the form changed: its listeners are told. */
	public void settingsChanged() {
		fireStateChanged();
	}
}
