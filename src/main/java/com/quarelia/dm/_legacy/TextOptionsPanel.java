package com.quarelia.dm._legacy;

/**
 * The panel of a choice of text options: its choice group (ListenerTaskString) has it update its state each time the choice
 * changes.
 */
interface TextOptionsPanel {

	/** Brings the panel's state up to date with the current choice. */
	void updateState();
}
