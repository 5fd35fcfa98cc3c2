/*
 * Banner panel bound to an AbstractStatisticsPanel: refreshing starts a block operation on its
 * resource when one is set, lays out its rows, then refreshes the owner panel.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.datamodel.BlockOperation;
import com.quarelia.datamodel.BannerPanel;
import com.quarelia.util.res.Resource;
import com.quarelia.Owner2;

class OwnedPanel extends BannerPanel {

	final AbstractStatisticsPanel owner;

	OwnedPanel(AbstractStatisticsPanel owner, Owner2 ownerWindow) {
		super(ownerWindow);
		this.owner = owner;
	}

	@Override
	public void refreshView() {
		Resource resource = getResource();
		if (resource != null) {
			BlockOperation.start(resource);
		}
		layoutRows();

		owner.refresh();
	}

}
