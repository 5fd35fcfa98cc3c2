/*
 * Shows row details for one fixed table and set of row indices whenever an action fires. It passes
 * along the selection model of the owning tool's panel, so the shown rows use that panel's current
 * selection model.
 */
package com.quarelia.standardviews.common;

import com.quarelia.DataTable2;
import com.quarelia.standardviews.RowPopupProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TargetActionListener implements ActionListener {

	final DataTable2 target;
	final int[] indices;
	final CanvasTool owner;


	TargetActionListener(CanvasTool owner, DataTable2 target, int[] indices) {
		this.owner = owner;
		this.target = target;
		this.indices = indices;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		RowPopupProvider.instance.showRowDetails(this.owner.panel.selectionModel, target, indices, true);
	}
}
