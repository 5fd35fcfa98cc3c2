package com.quarelia.standardviews;

import com.quarelia.KeyPadPanel;
import com.quarelia.ComponentUtil;
import com.quarelia.util.EventFilters;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class EditingDismissListener implements AWTEventListener {

	final ActionTarget target;

	EditingDismissListener(ActionTarget target) {
		this.target = target;
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		if (!this.target.isShowing() || !this.target.isEditing()) {
			// No longer a problem
			this.target.releaseEditingListener();
			return;
		}

		// Ignore events the filter rejects
		if (EventFilters.isIgnorable(event))
			return;

		// Take interest only in pressed mouse events
		if (!(event instanceof MouseEvent))
			return;
		if (event.getID() != MouseEvent.MOUSE_PRESSED)
			return;
		MouseEvent evt = (MouseEvent) event;

		// Obtain the mouse-event's location
		final Point pLOC = evt.getPoint();
		if (pLOC == null)
			// Not interested
			return;

		// Does the target have an editor component?
		final Component editor = this.target.getEditorComponent();
		if (editor == null)
			// Not interested
			return;

		// Is the editor component a descendant of the target?
		if (!SwingUtilities.isDescendingFrom(editor, this.target))
			// No longer a problem
			return;

		// Identify the component for which the event's point is relevant
		final Component pointSRC = evt.getComponent();

		// Is the event component related to the editor component?
		if (pointSRC != null && ComponentUtil.isRelated(pointSRC, editor))
			// Not interested
			return;

		// Is the event component in a keypad?
		if (SwingUtilities.getAncestorOfClass(KeyPadPanel.class, pointSRC) != null)
			// Not interested
			return;

		// Is the event component in a window?
		if (SwingUtilities.getWindowAncestor(pointSRC) == null)
			// Not interested
			return;

		// Is the point in the editor component?
		SwingUtilities.convertPointToScreen(pLOC, pointSRC);
		SwingUtilities.convertPointFromScreen(pLOC, this.target);
		final Rectangle editorBOUNDS = new Rectangle(editor.getSize());
		final Rectangle editorBOUNDS_byTARGET = SwingUtilities.convertRectangle(editor, editorBOUNDS, this.target);
		if (!editorBOUNDS_byTARGET.contains(pLOC))
			// The event-point is outside the editor component, stop editing!
			this.target.dismissEditing();
	}
}
