package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickAdapter extends MouseAdapter {

	final BaseNameFilter holder;

	MouseClickAdapter(final BaseNameFilter holder) {
		this.holder = holder;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		this.holder.handler.handleClick(e);
	}

}
