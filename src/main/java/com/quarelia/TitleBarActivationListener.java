/*
 * Recolours a TitleBarPanel's title when its window gains or loses focus. Both events repaint the
 * panel and set the title label to titleColour while the owning window is active, or to its
 * inactive variant otherwise.
 */
package com.quarelia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TitleBarActivationListener
	extends WindowAdapter
	{
	final TitleBarPanel owner;
	
	TitleBarActivationListener(TitleBarPanel p_owner)
		{
		super();
		owner = p_owner;
		}

	/**
	 * Reads isActive at the time of the event, so one method serves both activation and
	 * deactivation.
	 */
	private void refreshActiveColor() {
		owner.repaint();
		owner.titleLabel.setForeground(owner.owner.isActive() ? DialogConstants.titleColour : TitleBarPanel.inactiveColor(DialogConstants.titleColour));
		}
	
	@Override
	public void windowActivated(WindowEvent e) 
		{
		refreshActiveColor();
		}

	@Override
	public void windowDeactivated(WindowEvent e) 
		{
		refreshActiveColor();
		}
	}
