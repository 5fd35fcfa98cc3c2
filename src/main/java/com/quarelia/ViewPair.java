package com.quarelia;

/**
 * The primary view of a workspace panel, as its panel hands it on (BasePanel.getPrimaryView, a PanelSource's
 * primary view); PrimaryView is one.
 */
public class ViewPair extends PanelDescriptor {
}
