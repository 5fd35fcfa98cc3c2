package com.quarelia.dm._legacy;

/**
 * The panel of a choice of locales: its choice group (LocaleListenerTask) has it update its state each time the choice
 * changes.
 */
interface LocaleOptionsPanel {

	/** Brings the panel's state up to date with the current choice. */
	void updateState();
}
