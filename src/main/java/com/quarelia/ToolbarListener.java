package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stores the transparency that the user sets on the slider of a toolbar control.
 */
class ToolbarListener implements ChangeListener {

	final ToolbarControl owner;

	ToolbarListener(ToolbarControl owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		IDecimalSlider slider = (IDecimalSlider) e.getSource();
		Double value = slider.getValueNumber();
		if (value != null)
			owner.setToolbarTransparency(value.floatValue(), owner.owner, owner.state);
	}
}
