/*
 * Runnable that pushes the panel's node count, row count and selection mode into its header, then
 * refreshes the panel's drag state.
 */
package com.quarelia;

class RefreshTask10 implements Runnable {
	RefreshTask10(final FilterableTreePanel utp) {
		this.panel = utp;
	}

	@Override
	public void run() {
		this.panel.header.updateCounts(this.panel.getNodeCount(), this.panel.getRowCount2(), this.panel.getSelectionMode(),
				this.panel.getRowCount2());
		DragState.refresh(this.panel);
	}

	final FilterableTreePanel panel;
}
