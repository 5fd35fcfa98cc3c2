package com.quarelia.standardviews.common;

import com.quarelia.Container2;
import com.quarelia.ExactRestriction;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanContext;

/**
 * The settings that the common views share, as a plug-in registers them with its container
 * (MapViewPlugin.registerComponents).
 */
public final class CommonViews {

	private CommonViews() {
	}

	/** The shared bean table (as {@link BeanContext#beans()}). */
	public static Bean[] beans() {
		return BeanContext.beans();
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
