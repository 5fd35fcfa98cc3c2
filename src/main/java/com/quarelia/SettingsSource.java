package com.quarelia;

import com.quarelia.util.BinaryWritable;

import java.net.URL;
import java.util.Iterator;

/**
 * One source of settings in the {@link SettingsRegistry2} stack: the values read from a URL,
 * or handed in at start when the URL is null.
 */
class SettingsSource {

	private final BinaryWritable data;

	final URL url;

	/** Whether this source came from a downloaded configuration. */
	private final boolean downloaded;

	private final boolean enabled;

	SettingsSource(final BinaryWritable data, final URL url, final boolean downloaded, final boolean enabled) {
		this.data = data;
		this.url = url;
		this.downloaded = downloaded;
		this.enabled = enabled;
	}

	boolean isEnabled() {
		return this.enabled;
	}

	Iterator keys() {
		return this.data.keySet().iterator();
	}

	/**
	 * Looks up a value of this source.
	 * @param key The key to get.
	 * @param allowDLConfig Whether a downloaded configuration may answer.
	 * @return The value, or null when this source has none or may not answer.
	 */
	String lookup(final String key, final boolean allowDLConfig) {
		if (!this.enabled || (this.downloaded && !allowDLConfig)) {
			return null;
		}
		return this.data.get(key);
	}

	boolean matches(final String key, final String value, final boolean allowDLConfig) {
		final String own = lookup(key, allowDLConfig);
		return own != null && own.equalsIgnoreCase(value);
	}
}
