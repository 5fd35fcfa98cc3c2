package com.quarelia.dm._legacy;

/**
 * A settings panel that reads its settings again when its chooser closes (CloseHandler).
 */
interface SettingsPanel {

	/** Reads the panel's settings again from their source. */
	void reload();

	/** Shows the settings as they now stand. */
	void refresh();
}
