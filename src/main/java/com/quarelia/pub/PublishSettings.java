package com.quarelia.pub;

import com.quarelia.ModeSettings;

/**
 * What the mode dialog's menu offers about the published defaults (SettingsPopupMenu): the configuration that counts
 * as the default, and whether publishing and loading the defaults are offered. The defaults are kept by
 * {@link ConfigPublisher}.
 */
public final class PublishSettings {

	private PublishSettings() {
	}

	/** The default configuration: the published defaults, else the built-in default modes. */
	public static ModeSettings defaultConfig() {
		return ConfigPublisher.defaults();
	}

	/** Whether the settings can be published as the defaults: ConfigPublisher always takes them. */
	public static boolean isPublishable() {
		return true;
	}

	/** Whether loading the defaults is offered: only once defaults have been published. */
	public static boolean isLoadDefaultsAllowed() {
		return ConfigPublisher.isPublished();
	}
}
