/*
 * Tracks mouse drags on a toolbar: a press records the pressed component and point on the toolbar
 * and starts its timer, each drag passes the pointer position to the toolbar's settings, and the
 * release stops the timer and ends the drag there. Hovering switches the cursor.
 */
package com.quarelia.pub;

import com.quarelia.Cursors;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class DragMouseListener extends MouseInputAdapter {

	DragMouseListener(ViewToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
    public void mousePressed(MouseEvent e) {
		toolbar.activeComponent = e.getComponent();
        toolbar.lastPoint = e.getPoint();
        toolbar.timer.start();
    }

	@Override
    public void mouseDragged(MouseEvent e) {
        // Drags and releases with no recorded press are ignored; the release clears the component,
        // so later drags stop until the next press.
        if (toolbar.activeComponent ==null )
        	return;

        toolbar.getSettings().dragTo(e.getComponent(), e.getPoint());
    }

	@Override
    public void mouseReleased(MouseEvent e) {
        if (toolbar.activeComponent ==null )
        	return;

        toolbar.timer.stop();
        toolbar.getSettings().endDrag();
        toolbar.activeComponent = null;
    }

	@Override
    public void mouseEntered(MouseEvent e) {
		// Entering or leaving the third button changes no cursor.
		if (e.getSource()==toolbar.thirdButton) return;
        toolbar.container.setCursor(Cursors.getDragCursor());
        toolbar.component.setCursor(Cursors.getDragCursor());
    }

	@Override
    public void mouseExited(MouseEvent e) {
		if (e.getSource()==toolbar.thirdButton) return;
        toolbar.container.setCursor(Cursor.getDefaultCursor());
        toolbar.component.setCursor(Cursor.getDefaultCursor());
    }

	final ViewToolbar toolbar;
}
