package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * An editor shown in place of a value (a field of the item details view): the component that shows the value and,
 * where it may be edited in place, takes the focus to edit it (while it has the focus, the cycling overlay stays).
 */
public class InlineEditor extends JPanel {

	/** The component that shows the editor: the editor itself. */
	public JComponent getEditorComponent() {
		return this;
	}

	/** Whether the value may be edited in place; an editor that may not takes no focus. */
	public void setInlineEditable(final boolean editable) {
		setFocusable(editable);
	}
}
