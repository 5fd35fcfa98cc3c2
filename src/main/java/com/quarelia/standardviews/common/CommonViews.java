package com.quarelia.standardviews.common;

import com.quarelia.Container2;
import com.quarelia.ExactRestriction;
import com.quarelia.bean.Bean;

/**
 * The settings that the common views share, as a plug-in registers them with its container
 * (MapViewPlugin.registerComponents), and the shared bean table of the common views.
 */
public final class CommonViews {

	/** The shared bean table; unset unless a loading class installs one. */
	private static Bean[] beans;

	private CommonViews() {
	}

	public static Bean[] beans() {
		return beans;
	}

	/**
	 * Copies the options of the views ({@link OptionKeys}, which {@link ViewOptions} reads) to the container's
	 * defaults.
	 */
	public static void register(final Container2 target) {
		for (ExactRestriction setting : OptionKeys.preferences.getItems()) {
			setting.applyTo(target);
		}
	}
}
