package com.quarelia;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A column of radio buttons, each with an optional label in front of it.
 */
public class RadioGroupPanel extends JPanel {

	public RadioGroupPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/** Adds a row holding the label, when it has text, and the button. */
	public void addOption(String label, AbstractButton button) {
		Box row = Box.createHorizontalBox();
		row.setOpaque(false);
		row.setAlignmentX(Component.LEFT_ALIGNMENT);
		if (label != null && !label.isEmpty()) {
			row.add(new JLabel(label));
			row.add(Box.createHorizontalStrut(4));
		}
		row.add(button);
		row.add(Box.createHorizontalGlue());
		add(row);
	}

	/** Ends the column: the rows keep their preferred height. */
	public void finishLayout() {
		add(Box.createVerticalGlue());
		revalidate();
	}
}
