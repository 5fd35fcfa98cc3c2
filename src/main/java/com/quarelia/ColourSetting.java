/*
 * Reads and writes the default data colour as a packed RGB int. new Color(int) ignores alpha, so
 * colours that are read back are opaque.
 */
package com.quarelia;

import java.awt.Color;

class ColourSetting extends AbstractSettingAccessor<Color> {

	@Override
	protected Color readFrom(GradientSettingsData settings) {
		return new Color(settings.defaultDataColour);
	}

	@Override
	protected void writeTo(GradientSettingsData settings, Color value) {
		settings.defaultDataColour = value.getRGB();
	}

}
