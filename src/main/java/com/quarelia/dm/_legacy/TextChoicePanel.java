package com.quarelia.dm._legacy;

/**
 * The panel of a choice of texts: its choice groups (PrimaryTextListenerTask, SecondaryTextListenerTask) have it update
 * its state each time a choice changes.
 */
interface TextChoicePanel {

	/** Brings the panel's state up to date with the current choices. */
	void updateState();
}
