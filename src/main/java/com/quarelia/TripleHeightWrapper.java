/*
 * Scroll pane whose preferred size follows the given RowHeaderPanel, with the same width and three
 * times its height, so a 40-pixel reference gives 120; the owner is only stored.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;

class TripleHeightWrapper extends ScrollPaneWithFont {
	final FormulaPanel owner;
	final RowHeaderPanel sizeReference;

	TripleHeightWrapper(FormulaPanel owner, Component view, RowHeaderPanel sizeReference) {
		super(view);
		this.owner = owner;
		this.sizeReference = sizeReference;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.width = sizeReference.getPreferredSize().width;
		d.height = sizeReference.getPreferredSize().height * 3;
		return d;
	}
}
