package com.quarelia.dm._legacy;

/**
 * The panel of a choice of access levels: its choice group (AccessLevelListenerTask) has it update its state each time the
 * choice changes.
 */
interface AccessLevelPanel {

	/** Brings the panel's state up to date with the current choice. */
	void updateState();
}
