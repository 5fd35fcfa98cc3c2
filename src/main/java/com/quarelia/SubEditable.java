package com.quarelia;

import javax.swing.JComponent;

/**
 * A value component of a NodeEditor that brings a control of its own for the editor's title strip; the editor shows
 * it in a {@link SubEditor}.
 */
public interface SubEditable {

	/** A new control for the node of the view, as it stands now. */
	JComponent createSubEditor(ViewContext2 viewContext, String nodeName);
}
