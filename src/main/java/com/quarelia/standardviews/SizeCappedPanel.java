/*
 * Scroll pane for a selection dialog that keeps the base preferred width but caps the preferred
 * height at 150 pixels.
 */
package com.quarelia.standardviews;

import com.quarelia.ScrollPaneWithFont;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Scroll pane whose preferred height never exceeds 150 pixels.
 */
class SizeCappedPanel extends ScrollPaneWithFont {
	final SelectionDialog2 owner;
	
	SizeCappedPanel(SelectionDialog2 selectionDialog2, Component view, int vscrollPolicy, int hscrollPolicy) {
		super(view, vscrollPolicy, hscrollPolicy);
		owner = selectionDialog2;
	}

    @Override
    public Dimension getPreferredSize() {
        Dimension prefSize = super.getPreferredSize();
        // Taller content scrolls instead: a view wanting 400 pixels reports 150, while one wanting
        // 90 stays at 90.
        prefSize.height = Math.min(prefSize.height, 150);
        return prefSize;
    }
}
