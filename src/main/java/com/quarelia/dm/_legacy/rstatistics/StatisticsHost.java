package com.quarelia.dm._legacy.rstatistics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What a list of saved statistics items serves (LoadDataTask): the picker's panel, which names the saved lists and
 * shows the chosen item, and which is laid out anew when the list has loaded or its error is shown.
 */
class StatisticsHost {

	final HostPanel panel;

	StatisticsHost(HostPanel panel) {
		this.panel = panel;
	}

	/** The list has loaded, or its error is shown: the panel is laid out anew. */
	void notifyHost() {
		panel.revalidate();
		panel.repaint();
	}

	/** The entries that the list shows before it loads: those of the saved input list as it reads now; none where it can't be read. */
	static List resolveModel(StatisticsHost host) {
		try {
			return ItemEntry.wrapAll(ItemStore.fetchList(host.panel.dataSelector.getInputNames()), null);
		} catch (IOException e) {
			return new ArrayList();
		}
	}
}
