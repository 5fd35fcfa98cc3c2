package com.quarelia;

/**
 * The settings that a variable keeps on how it is shown: its tooltip, help text, the suffix after its values and
 * its mode in the UI (AbstractVariable). AbstractVariable registers them once, as it loads.
 */
public final class DisplayPrefs {

	public static final Property<String> TOOLTIP = pref("variable.tooltip");
	public static final Property<String> HELP_TEXT = pref("variable.helpText");
	public static final Property<String> SUFFIX = pref("variable.suffix");
	public static final Property<String> MODE = pref("variable.mode");

	/** Registers the display settings (AbstractVariable's static block). */
	public static final Registry REGISTRY = new Registry();

	private DisplayPrefs() {
	}

	/** A setting of a variable; where none is set, the caller's default applies. */
	private static Property<String> pref(String name) {
		return new Property<String>(name, null, 0);
	}

	/** Hands the display settings to ChangeType, which tracks their changes. */
	public static final class Registry {

		private boolean registered;

		Registry() {
		}

		/** Registers the settings; a second call finds them registered. */
		public synchronized void register() {
			if (registered) {
				return;
			}
			registered = true;
			ChangeType.track(TOOLTIP);
			ChangeType.track(HELP_TEXT);
			ChangeType.track(SUFFIX);
			ChangeType.track(MODE);
		}
	}
}
