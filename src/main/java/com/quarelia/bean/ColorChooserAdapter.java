/*
 * Color button that copies every color change straight into the owning ColorEditorPanel's color
 * field.
 */
package com.quarelia.bean;

import com.quarelia.ColorButton;

import java.awt.Color;

class ColorChooserAdapter extends ColorButton {
	
	final ColorEditorPanel owner;

	ColorChooserAdapter(ColorEditorPanel owner, String s) {
		super(s);
		this.owner = owner;
	}
	
	@Override
	protected void onColorChanged(Color c) {
		owner.color = c;
	}

}
