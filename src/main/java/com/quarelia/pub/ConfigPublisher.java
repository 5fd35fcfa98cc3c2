package com.quarelia.pub;

import com.quarelia.ModeSettings;

/**
 * The mode settings that are published as the defaults of this program: the mode dialog publishes the settings that
 * it holds, and its "load defaults" takes them back (the built-in default modes while none are published).
 */
public final class ConfigPublisher {

	private static ModeSettings published;

	/** The copy that the running import takes; null when no import runs. */
	private static ModeSettings importing;

	private ConfigPublisher() {
	}

	/** Makes a copy of the given settings the published defaults; null withdraws them. */
	public static synchronized void publish(final ModeSettings settings) {
		published = settings == null ? null : (ModeSettings) settings.copy();
	}

	/** A copy of the published defaults, else the built-in default modes while none are published. */
	static synchronized ModeSettings defaults() {
		return published == null ? Progress.getDefaultModes() : (ModeSettings) published.copy();
	}

	/** Whether defaults have been published. */
	static synchronized boolean isPublished() {
		return published != null;
	}

	/** Starts an import of the published defaults: takes a copy of them as they are now. */
	public static synchronized void beginImport() {
		importing = published == null ? Progress.getDefaultModes() : (ModeSettings) published.copy();
	}

	/** The settings of the running import (begun by {@link #beginImport()}), else a copy of the published defaults. */
	public static synchronized ModeSettings fetchSettings() {
		if (importing == null) {
			beginImport();
		}
		final ModeSettings settings = importing;
		importing = null;
		return settings;
	}
}
