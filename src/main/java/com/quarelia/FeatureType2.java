package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * The check box listener of the rows of an {@link AbstractItemSelector}: ticking a row chooses its item, clearing it
 * takes the item out of the chosen ones.
 */
class FeatureType2 implements ActionListener {

	final AbstractItemSelector owner;

	FeatureType2(AbstractItemSelector owner) {
		this.owner = owner;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent e) {
		if (!(e.getSource() instanceof AbstractButton)) {
			return;
		}
		final AbstractButton box = (AbstractButton) e.getSource();
		final Cell4 row = (Cell4) SwingUtilities.getAncestorOfClass(Cell4.class, (Component) box);
		if (row == null) {
			return;
		}
		if (box.isSelected()) {
			owner.onActivate(row.value);
		} else {
			owner.onDeactivate(row.value);
		}
	}
}
