/*
 * Hover tracker on the owner's flow panel; after the base selection update it adds the owner to
 * the selection when allowed, then repaints.
 */
package com.quarelia.dm._legacy;

import java.awt.Point;

class SelectionTool extends TimedHoverTracker {
	final PortHit owner;

	public SelectionTool(final PortHit owner) {
		super(owner.getFlowPanel(), owner);
		this.owner = owner;
	}

	@Override
	protected void updateSelection(final Point event, final boolean allow) {
		super.updateSelection(event, allow);
		if (allow && selected != null) {
			selected.add(this.owner);
		}
		dataSource.repaint();
	}
}
