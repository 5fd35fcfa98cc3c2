package com.quarelia;

import java.awt.Color;

/**
 * The model of an option whose value is a colour.
 */
public class Locales extends AbstractValueModel<ColourModeItem, Color> {

	public Locales(OptionValue<Color> option, BoundPreference binding, boolean trackHidden) {
		super(option, binding, trackHidden);
	}

	@Override
	public ColourModeItem convert(Color value) {
		return new ColourModeItem(this, value);
	}
}
