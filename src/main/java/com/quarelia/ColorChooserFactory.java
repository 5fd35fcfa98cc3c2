/*
 * Produces a JColorChooser as this task's result by handing creation to the static
 * ColourPickerPanel.createColourChooser factory.
 */
package com.quarelia;

import javax.swing.JColorChooser;

import com.quarelia.util.ResultTask2;

class ColorChooserFactory extends ResultTask2<JColorChooser> {

	final ColourPickerPanel owner;

	ColorChooserFactory(ColourPickerPanel owner) {
		this.owner = owner;
	}

	@Override
	public JColorChooser call() {
		return ColourPickerPanel.createColourChooser();
	}

}
