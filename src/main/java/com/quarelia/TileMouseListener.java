package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handling of a {@link BaseTile}'s label and value: a click makes the tile the active one.
 */
class TileMouseListener extends MouseAdapter {

	final BaseTile owner;

	TileMouseListener(BaseTile owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.isConsumed() || owner.isActive4()) {
			return;
		}
		owner.activate(false);
	}
}
