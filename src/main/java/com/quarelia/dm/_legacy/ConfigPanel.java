package com.quarelia.dm._legacy;

/**
 * A configuration panel whose file choosers keep their state in it (ConfigItem, Grouping): once a chooser has saved
 * its state, the panel takes it up and keeps it.
 */
interface ConfigPanel {

	/** Takes up the state of the panel's choosers. */
	void update();

	/** Keeps the panel's configuration. */
	void save();

	/** Keeps the state of the panel's file chooser. */
	void saveChooserState();
}
