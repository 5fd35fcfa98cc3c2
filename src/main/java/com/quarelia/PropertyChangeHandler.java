package com.quarelia;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Follows the slider of a {@link BasicScrollBarUI2}: when the slider gets another value model, the UI's model
 * listener moves over to it; on any change of the slider's properties (its model, its orientation) the slider is
 * laid out and painted again.
 */
class PropertyChangeHandler implements PropertyChangeListener {
	final BasicScrollBarUI2 owner;

	PropertyChangeHandler(BasicScrollBarUI2 owner) {
		this.owner = owner;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getOldValue() instanceof ValueModel) {
			((ValueModel) e.getOldValue()).removeChangeListener(owner.modelListener);
		}
		if (e.getNewValue() instanceof ValueModel) {
			((ValueModel) e.getNewValue()).addChangeListener(owner.modelListener);
		}
		if (owner.scrollbar != null) {
			owner.scrollbar.revalidate();
			owner.scrollbar.repaint();
		}
	}
}
