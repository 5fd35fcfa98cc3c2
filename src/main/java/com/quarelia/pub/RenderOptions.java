package com.quarelia.pub;

import com.quarelia.util.Setting;

/**
 * The rendering switches of the desktop: whether backgrounds are painted with their full paint (gradients and
 * highlights) rather than their plain colour. On unless the setting is switched off.
 */
final class RenderOptions {

	/** Whether backgrounds are painted at high quality. */
	static final Setting highQuality = new Setting("highQuality", true);

	private RenderOptions() {
	}
}
