/*
 * Handles mouse events on a view's canvas for report field selection. A plain left release toggles
 * the field under the pointer, or clears the whole selection over empty space. A plain left click
 * on a field with a binding selects only that field and opens a row popup for the rows it
 * resolves.
 */
package com.quarelia.standardviews.common;

import com.quarelia.MouseHandler;
import com.quarelia.standardviews.RowPopupProvider;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

class ViewMouseListener implements MouseHandler {
	
	final ShapeTool host;

	ViewMouseListener(ShapeTool host) {
		this.host = host;
	}
	
	@Override
	public void mousePressed(MouseEvent me) {
		
	}

	@Override
	public void mouseReleased(MouseEvent me) {
		boolean dbg = NamedValue2.isDisabled();
		
		ReportField uf = host.view.getCanvas().fieldSelection.fieldAt(me.getPoint(), true);
		
		// Modifiers must equal BUTTON1_MASK exactly, so a release with a modifier key held or
		// another button does nothing.
		if (me.getModifiers() == InputEvent.BUTTON1_MASK && uf != null) {
			host.view.getCanvas().fieldSelection.setSelected(uf, !uf.getSelected(), true);
			host.view.getCanvas().repaint();
			if (dbg) return;
		}
		
		if (me.getModifiers() == InputEvent.BUTTON1_MASK && uf == null) {
			host.view.getCanvas().fieldSelection.clearSelection(true);
			host.view.getCanvas().repaint();
		}
	}

	@Override
	public void mouseClicked(MouseEvent me) {
		ReportField uf = host.view.getCanvas().fieldSelection.fieldAt(me.getPoint(), true);
		if (me.getModifiers() == InputEvent.BUTTON1_MASK && uf!=null && uf.binding!=null) {
			host.view.getCanvas().fieldSelection.clearSelection(false);
			host.view.getCanvas().fieldSelection.setSelected(uf, true, true);
			RowPopupProvider.instance.showPopup(host.view, host.view.getDocument(), uf.binding.resolveRows(host.view.getDocument()), me);
			}
		}
}
