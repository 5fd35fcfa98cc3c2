package com.quarelia.pub;

import com.quarelia.AbstractMenuAction;
import com.quarelia.WheelMenuItem;

import java.awt.Frame;

import javax.swing.JMenuItem;

/**
 * The menu item that opens the size estimate dialog ({@link EstimateDialog}) over the program's frame, as the
 * export button of the about dialog does.
 */
class Comparisons2 extends AbstractMenuAction {

	Comparisons2(String text, String commandName) {
		super(text, commandName);
	}

	@Override
	protected JMenuItem buildItem(String label) {
		JMenuItem item = new WheelMenuItem(label);
		item.addActionListener(new ExportListener(this));
		return item;
	}

	static Frame getEstimate(Comparisons2 menu) {
		return menu.getParentFrame();
	}
}
