package com.quarelia.dm._legacy.rstatistics;

import javax.swing.JPanel;

/**
 * The panel of a statistics item picker: its data selector names the saved lists it reads, its display (a
 * statistics panel) shows the item chosen in the list.
 */
class HostPanel extends JPanel {

	final ItemLists dataSelector;
	final AbstractStatisticsPanel display;

	HostPanel(ItemLists dataSelector, AbstractStatisticsPanel display) {
		this.dataSelector = dataSelector;
		this.display = display;
	}
}
