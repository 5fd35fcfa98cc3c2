package com.quarelia.pub;

import com.quarelia.util.Setting;

/**
 * The visual switches of the desktop: whether its screens animate (the pulse of the welcome screen). On unless the
 * setting is switched off.
 */
final class VisualOptions {

	/** Whether screens animate. */
	static final Setting effects = new Setting("effects", true);

	private VisualOptions() {
	}
}
