package com.quarelia;

/**
 * An editor of settings whose content can be shown again from the settings it edits
 * (ComponentRefreshTask does so later on the event thread).
 */
public interface SettingsEditor {

	/** Shows the editor's content again from its settings. */
	void refreshContent();
}
