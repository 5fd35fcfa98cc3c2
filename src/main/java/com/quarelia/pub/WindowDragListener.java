/*
 * Tracks when the popup's window is dragged by hand and, on release, records where it was dropped
 * relative to the owner component. The label's enabled state serves as the drag flag: dragging
 * disables it and release re-enables it.
 */
package com.quarelia.pub;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class WindowDragListener extends com.quarelia.WindowDragListener
{
	final TooltipPopup	popup;

	WindowDragListener( TooltipPopup popup, Window window, Component component )
	{
		super( window, component );
		this.popup = popup;

	}

	@Override
	public void mouseDragged( MouseEvent e )
	{
		super.mouseDragged( e );
		popup.label.setEnabled( false );
	}

	@Override
	public void mouseReleased( MouseEvent e )
	{
		if( !popup.label.isEnabled() )
		{
			// The popup window's origin is converted to screen coordinates and then into the
			// owner's, giving the drop point; if that point is not inside, the anchor is cleared
			// and the popup lays itself out again.
			popup.anchor = new Point( 0, 0 );
			SwingUtilities.convertPointToScreen( popup.anchor, popup.window );
			SwingUtilities.convertPointFromScreen( popup.anchor, popup.owner );
			if( !popup.isAnchorInside() )
			{
				popup.anchor = null;
				popup.layout();
			}
		}
		super.mouseReleased( e );
		popup.label.setEnabled( true );
	}
}
