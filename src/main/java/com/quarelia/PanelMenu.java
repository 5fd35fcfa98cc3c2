/*
 * A titled menu tied to a PanelOwner that uses a new PaintSource as its UI.
 */
package com.quarelia;

class PanelMenu extends MenuBase {

	final PanelOwner owner;

	PanelMenu(PanelOwner owner, String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public void updateUI() {
		setUI(new PaintSource(this));
	}

}
