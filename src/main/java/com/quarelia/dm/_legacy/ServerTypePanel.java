package com.quarelia.dm._legacy;

/**
 * The panel of a choice of server types: its choice group (ServerTypeListenerTask) has it update its state each time the choice
 * changes.
 */
interface ServerTypePanel {

	/** Brings the panel's state up to date with the current choice. */
	void updateState();
}
