/*
 * Mouse listener for a cursor-hiding panel. Moves, drags and presses show the cursor, moves also
 * restart the show timer, and clicks switch the panel's mode.
 */
package com.quarelia;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class CursorMouseListener extends MouseInputAdapter
{
	final CursorHidingPanel owner;

	CursorMouseListener(CursorHidingPanel owner)
	{
		this.owner = owner;
	}
	
		@Override public void mouseMoved(MouseEvent e)
		{
			owner.showTimer.restart();
			// The move event goes to Accessibility.filterEvent only while the panel content is not
			// busy.
			if (!owner.content.isBusy())
			{
				Accessibility.filterEvent(e);
			}
			owner.showCursor();
		}

		@Override public void mouseEntered(MouseEvent e)
		{
		}

		@Override public void mouseExited(MouseEvent e)
		{
		}

		@Override public void mouseClicked(MouseEvent e)
		{
			com.quarelia.bean.Bean[] beans = CursorHidingPanel.getBeans();
			// On a popup trigger, a last mode of 39 first switches to 37, and every popup trigger
			// then switches to 39. A null bean array ends the click there. Otherwise, and for
			// plain clicks, changeMode gets lastMode as it stands at that point.
			if (e.isPopupTrigger())
			{
				if (owner.lastMode == 39)
				{
					owner.changeMode(37);
					if (beans == null)
					{
						return;
					}
				}
				owner.changeMode(39);
				if (beans == null)
				{
					return;
				}
			}
			owner.changeMode(owner.lastMode);
		}

		@Override public void mouseDragged(MouseEvent e)
		{
			owner.showCursor();
		}

		@Override public void mousePressed(MouseEvent e)
		{
			owner.showCursor();
		}
}
