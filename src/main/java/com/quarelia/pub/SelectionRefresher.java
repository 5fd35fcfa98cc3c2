/*
 * Task that refreshes the owner's target, then clears its toggle if the toggle is still selected
 * and showing and the target is not busy.
 */
package com.quarelia.pub;

class SelectionRefresher implements Runnable {
	
	SelectionRefresher(final OwnerHolder owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		this.owner.target.refresh();
		if (this.owner.target.toggle.isSelected() && this.owner.target.toggle.isShowing() && !this.owner.target.isBusy()) {
			this.owner.target.toggle.setSelected(false);
		}
	}

	final OwnerHolder owner;

}
