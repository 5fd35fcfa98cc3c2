package com.quarelia;

import com.quarelia.util.BinaryWritable;

/**
 * Puts the settings handed in at start in front of the other settings sources, so that
 * {@link SettingsRegistry2} finds them first.
 */
class InitSettings implements Task2 {

	private final BinaryWritable settings;

	InitSettings(final BinaryWritable settings) {
		this.settings = settings;
	}

	@Override
	public void execute() throws CodedException {
		SettingsRegistry2.addSource(new SettingsSource(settings, null, false, true));
	}
}
