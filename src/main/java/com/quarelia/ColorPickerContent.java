/*
 * Lays out a color field with an apply button centred beneath it. Both components are read from
 * the shared popup, so the preferred size and the actual placement are computed from the same two
 * preferred sizes.
 */
package com.quarelia;

import java.awt.Dimension;

import javax.swing.JPanel;

class ColorPickerContent extends JPanel
{
	ColorPickerContent(ColorPickerPopup popup)
	{
		this.parts = popup;
	}

	@Override
	public void doLayout()
	{
		Dimension d1 = this.parts.colorField.getPreferredSize();
		Dimension d2 = this.parts.applyButton.getPreferredSize();
		this.parts.colorField.setBounds((this.getWidth() - d1.width) / 2, 6, d1.width, d1.height);
		// Centres the button on the field's horizontal span and puts it 3 px below the field. For
		// example, a field at x=10 with width 100 and a button of width 40 puts the button at x =
		// 10 + (100-40)/2 = 40.
		this.parts.applyButton.setBounds(this.parts.colorField.getX() + (this.parts.colorField.getWidth() - d2.width) / 2, this.parts.colorField.getY() + this.parts.colorField.getHeight() + 3, d2.width, d2.height);
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension d1 = this.parts.colorField.getPreferredSize();
		Dimension d2 = this.parts.applyButton.getPreferredSize();
		return new Dimension(Math.max(d1.width, d2.width), d1.height + d2.height);
	}

	final ColorPickerPopup parts;
}
