package com.quarelia;

/**
 * Which parts of a source panel's form are shown (AbstractSourcePanel.updateSettingsFromUi / applyVisibility): all
 * hidden until the panel's settings say otherwise.
 */
public class PanelState {
	public boolean typeVisible;
	public boolean localeVisible;
	public boolean encodingVisible;
	public boolean charsetVisible;
	public boolean headerVisible;
	public boolean rowRangeVisible;
	public boolean rowCountVisible;
	public boolean separatorVisible;
	public boolean delimiterCharVisible;
}
