/*
 * Mouse adapter that fires the holder's trigger with the event modifiers on either press or
 * release, as isTriggeredOnRelease selects, so a press and release trigger once, and passes each
 * click to the holder's handler.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickAdapter extends MouseAdapter implements MouseHandler {

	final BaseNameFilter holder;

	MouseClickAdapter(final BaseNameFilter holder) {
		this.holder = holder;
	}

	@Override
	public void mousePressed(MouseEvent ev) {
		if (!holder.isTriggeredOnRelease()) {
			holder.trigger(ev.getModifiers());
		}
	}

	@Override
	public void mouseReleased(MouseEvent ev) {
		if (holder.isTriggeredOnRelease()) {
			holder.trigger(ev.getModifiers());
		}
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		this.holder.handler.handleClick(e);
	}

}
