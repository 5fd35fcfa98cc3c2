package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A field-mapping panel whose editor is shown in a popup menu (FieldPopupMenu adds {@link #editor} to the menu it
 * opens). The editor is settable; none until set.
 */
@SuppressWarnings("serial")
public class FieldMappingPanel3 extends JPanel {
	/** The choice of the panel that names no field: a count over it takes every row (MatchCountPanel). */
	public static final Object defaultChoice = new Object();

	/** The component that edits the mapping, shown in the panel's popup. */
	public JComponent editor;
}
