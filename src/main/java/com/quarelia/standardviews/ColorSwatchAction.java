/*
 * Colour button that, on each change, stores the picked colour in its ColorTarget and then asks
 * the ViewSettings to refresh that target.
 */
package com.quarelia.standardviews;

import com.quarelia.ColorButton;

class ColorSwatchAction extends ColorButton {

	
	ColorSwatchAction(ColourEffectsPanel owner, String targetName, String tooltip, java.awt.Color color, ColorTarget colorTarget, ViewSettings context) {
		super(targetName, tooltip, color);
		this.owner = owner;
		this.colorTarget = colorTarget;
		this.refresher = context;
	}
	
	@Override
	protected void onColorChanged(java.awt.Color c) {
		// The colour is set first so that the refresh sees the new value.
		this.colorTarget.setColor(c);
		this.refresher.refresh(this.colorTarget);		
	}
	final ColorTarget colorTarget;
	final ViewSettings refresher;
	final ColourEffectsPanel owner;

}
