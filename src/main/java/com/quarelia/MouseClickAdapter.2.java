package com.quarelia;

import java.awt.event.MouseEvent;

class MouseClickAdapter implements MouseHandler {

	final BaseNameFilter owner;
	
	MouseClickAdapter(BaseNameFilter owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent ev) {
		if (!owner.isTriggeredOnRelease()) {
			owner.trigger(ev.getModifiers());
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent ev) {
		if (owner.isTriggeredOnRelease()) {
			owner.trigger(ev.getModifiers());
		}
	}
	
    @Override
    public void mouseClicked(MouseEvent e) {
        owner.handleClick();
    }

}
