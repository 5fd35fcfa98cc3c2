/*
 * Keeps colour chooser panels in step with a swatch: clicking the swatch copies its background
 * colour into the selection model of the chooser's panels.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.colorchooser.AbstractColorChooserPanel;

class ColorChooserSyncListener extends MouseAdapter {
	final JComponent swatch;
	final ColorChooserHolder chooserHolder;

	ColorChooserSyncListener(ColorChooserHolder chooserHolder, JComponent swatch) {
		super();
		this.chooserHolder = chooserHolder;
		this.swatch = swatch;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// When the effective mode is 0, only the first panel takes the colour; otherwise every
		// panel does.
		AbstractColorChooserPanel[] panels = this.chooserHolder.chooser.getChooserPanels();
		int mode = ColorChooserButton.getEffectiveMode();
		for (var k : panels) {
			k.getColorSelectionModel().setSelectedColor(this.swatch.getBackground());
			if (mode == 0)
				break;

		}
	}
}
