/*
 * Mouse-motion listener that repaints its view on plain mouse moves; drags do nothing, since only
 * mouseMoved is overridden.
 */
package com.quarelia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class RepaintOnMouseMove
extends MouseMotionAdapter 
{
	final ViewComponent view;
	
	RepaintOnMouseMove(ViewComponent view) {
		this.view = view;
	}
	
	/**
	 * @see java.awt.event.MouseMotionAdapter#mouseMoved(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		view.repaint();
	}
}
