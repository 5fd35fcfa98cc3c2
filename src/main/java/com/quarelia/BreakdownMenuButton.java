package com.quarelia;

import java.awt.Font;

/** The drop-down of the breakdown editor: its menu shows the list of the breakdowns (BreakdownEditorPanel.getBreakdownList()). */
class BreakdownMenuButton extends TriangleMenuButton {

	final BreakdownEditorPanel panel;

	BreakdownMenuButton(BreakdownEditorPanel panel, String text, String tooltip, ArrowStyle decoration, Font font) {
		super(text, tooltip, decoration, font);
		this.panel = panel;
	}

	@Override
	protected void populate() {
		removeAll();
		getPopupMenu().add(panel.getBreakdownList());
	}
}
