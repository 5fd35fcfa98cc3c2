/*
 * A panel that turns a requested width of exactly 2 into 200 and leaves every other width to
 * BasePanel.
 */
package com.quarelia;

class SizedPanel extends BasePanel {

	final PanelHost owner;

	SizedPanel(PanelHost _owner, Owner2 owner) {
		super(owner);
		this.owner = _owner;
	}

	@Override
	protected int adjustWidth(BasePanel component, int width) {
		if (width == 2)
			return 200;
		return super.adjustWidth(component, width);
	}
}
