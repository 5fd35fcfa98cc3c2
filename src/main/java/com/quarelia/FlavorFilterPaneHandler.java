/*
 * Flavor filter for a text pane that accepts a DataFlavor only when the inherited two-argument
 * accepts check matches it against the flavor array given at construction.
 */
package com.quarelia;

import java.awt.datatransfer.DataFlavor;

import javax.swing.JTextPane;

class FlavorFilterPaneHandler extends FlavorFilterBase {
	FlavorFilterPaneHandler(ComboTransferHandler owner, JTextPane pane, DataFlavor[] flavors) {
		super(pane);
		this.owner = owner;
		this.flavors = flavors;
	}

	@Override
	public boolean accepts(DataFlavor flavor) {
		return accepts(flavor, flavors);
	}

	final ComboTransferHandler owner;
	final DataFlavor[] flavors;
}
