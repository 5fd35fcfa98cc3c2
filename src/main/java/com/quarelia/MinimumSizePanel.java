/*
 * Form panel whose preferred size can be raised to at least 400 by 400.
 */
package com.quarelia;

import java.awt.Dimension;

class MinimumSizePanel extends FormPanel {
	
	final boolean enforceMinimum;
	
	MinimumSizePanel(boolean _enforceMinimum) {
		super();
		this.enforceMinimum = _enforceMinimum;
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension result = super.getPreferredSize();
		
		if (this.enforceMinimum) {
			// A 250x500 preferred size becomes 400x500; when enforceMinimum is off, the parent's
			// size is returned unchanged.
			result.width = Math.max (result.width, 400);
			result.height = Math.max (result.height, 400);
		}
		
		return result;
	}
}
