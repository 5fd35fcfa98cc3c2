/*
 * On action, resets the host state and opens the catalog version of each DvrType from
 * DvrTypes.listTypes(false), skipping hidden or locked catalogs.
 */
package com.quarelia.pub;

import com.quarelia.DvrType;
import com.quarelia.DvrTypes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessAllListener implements ActionListener {

	ProcessAllListener(ProjectMenu owner, AppContext2 host) {
		this.owner = owner;
		this.host = host;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int offset = DesktopAppPanelLayout.getSplitOffset();
		host.resetState();
		for (DvrType type : DvrTypes.listTypes(false)) {
			if (type.catalog.isHidden() || type.catalog.isLocked())
				continue;
			VersionMenu.openVersion(host, type, false, false, type.catalog.getVersion(), null);
			// A nonzero split offset, read once before the loop, stops the run after the first
			// type opened.
			if (offset != 0)
				break;
		}
	}

	final ProjectMenu owner;
	final AppContext2 host;

}
