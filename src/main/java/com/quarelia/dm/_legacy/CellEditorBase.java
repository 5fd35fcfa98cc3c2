package com.quarelia.dm._legacy;

import com.quarelia.TextPanel;

/**
 * The binding of a value to the panel that shows and edits it (CheckBoxBinding: a check box panel): sets the value
 * shown and reads it back.
 */
abstract class CellEditorBase {

	final TextPanel panel;

	CellEditorBase(TextPanel panel) {
		this.panel = panel;
	}

	public abstract void setValue(Object value);

	public abstract Object getValue();
}
