/*
 * Settings variant that supplies RadarSettingsPanel as its colour options and sets a fixed text
 * value on the inherited legend options.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ControlBase;
import com.quarelia.standardviews.common.azalea.ExtendedMetaUtils;
import com.quarelia.standardviews.common.azalea.OptionsPanel;
import com.quarelia.standardviews.common.azalea.StandardViewSettings;
import com.quarelia.standardviews.common.azalea.ViewType2;

public class AzaleaTheme extends StandardViewSettings {

	private static final String decode() {
		final char[] ca = "".toCharArray();
		for (int i = 0; i < ca.length; ++i) {
			ca[i] = (char) (ca[i] ^ 90 ^ (i % 7 == 0 ? 0x9 : i % 7 == 1 ? 0x40
					: i % 7 == 2 ? 0xa : i % 7 == 3 ? 0x4e
							: i % 7 == 4 ? 0x2b : i % 7 == 5 ? 0x19 : 0x5c));
		}
		return new String(ca).intern();
	}

	/**
	 * Computed once, during class initialization, and shared by every instance.
	 */
	private static final String decodedText = decode();

	public AzaleaTheme(final ViewType2 viewType, final ControlBase controlBase) {
		super(viewType, controlBase);
	}

	@Override
	public OptionsPanel createColorPrefs() {
		return new RadarSettingsPanel(this);
	}

	@Override
	protected ExtendedMetaUtils createLegendPrefs() {
		// Starts from the inherited legend options and changes only their value, so all other
		// legend defaults stay as the superclass built them.
		final ExtendedMetaUtils options = super.createLegendPrefs();
		options.setValue(decodedText);
		return options;
	}

}
