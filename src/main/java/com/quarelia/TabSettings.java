package com.quarelia;

/**
 * What a settings tab ({@link SettingsTabBase}) offers: whether its settings can be edited, and which of its parts
 * are shown. All on until the tab's defaults say otherwise.
 */
public class TabSettings {
	public boolean editable = true;
	public boolean showColumns = true;
	public boolean showSearch = true;
	public boolean showTotals = true;
	public boolean showDetails = true;
}
