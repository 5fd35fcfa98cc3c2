/*
 * Makes a link label act like a hyperlink: it is underlined while the mouse is over it, plain
 * after the mouse leaves, and a click runs the bound action. The screen reference is stored at
 * construction.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;
import com.quarelia.LinkLabel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WelcomeHoverListener extends MouseAdapter {
	
	final WelcomeScreen screen;
	
	final LinkLabel hover;
	
	final BaseAction action;

	WelcomeHoverListener(WelcomeScreen screen, LinkLabel label, BaseAction action) {
		super();
		
		this.screen = screen;
		
		this.hover = label;
		
		this.action = action;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		hover.setUnderlined(true);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		hover.setUnderlined(false);
	}

	/**
	 * Runs on every completed click, whatever the button.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		action.execute();
	}
	
}
