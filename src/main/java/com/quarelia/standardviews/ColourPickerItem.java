package com.quarelia.standardviews;

import com.quarelia.ColorButton;

import java.awt.Color;

/**
 * The accent colour swatch of a {@link ColourEffectsPanel}: a chosen colour becomes the target's accent colour,
 * and the view's settings then show the target's effects again.
 */
class ColourPickerItem extends ColorButton {

	ColourPickerItem(ColourEffectsPanel owner, String targetName, String tooltip, Color color, ColorTarget colorTarget, ViewSettings settings) {
		super(targetName, tooltip, color);
		this.owner = owner;
		this.colorTarget = colorTarget;
		this.settings = settings;
	}

	@Override
	protected void onColorChanged(Color c) {
		this.colorTarget.setAccentColour(c);
		this.settings.applyColourEffects(this.colorTarget);
	}

	final ColorTarget colorTarget;
	final ViewSettings settings;
	final ColourEffectsPanel owner;
}
