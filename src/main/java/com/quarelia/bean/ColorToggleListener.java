/*
 * Check-box listener for ColorEditorPanel that shows the color button only while the box is
 * checked, and keeps the panel's color set while checked and null while unchecked.
 */
package com.quarelia.bean;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ColorToggleListener implements ItemListener {

	
	final ColorEditorPanel state;
	
	ColorToggleListener(ColorEditorPanel state) {
		this.state = state;
	}
	
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		boolean enabled = state.enabledCheckBox.isSelected();
		state.colorButton.setVisible(enabled);
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (state.color == null) {
				// The first check falls back to the property default, or white when there is none;
				// an existing color is kept.
				state.color = (state.property.defaultValue == null) ? Color.WHITE : (Color) state.property.defaultValue;
			}
			System.err.println(state.color);
			state.colorButton.setColor(state.color);
		} else {
			state.color = null;
		}
	}

}
