/*
 * Screen layout whose radio buttons are created by the base class. Each button then gets a
 * ScreenButtonListener bound to this group, that button and its GraphicsDevice.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.GraphicsDevice;

import javax.swing.JRadioButton;

class RadioButtonGroup extends ScreenLayout
{
	RadioButtonGroup(Component parentComponent, GraphicsDevice screen)
	{
		super(parentComponent, screen);
	}

	protected JRadioButton createScreenButton(String id, boolean first, boolean _default, GraphicsDevice screen)
	{
		JRadioButton button = super.createScreenButton(id, first, _default, screen);
		button.addItemListener(new ScreenButtonListener(this, button, screen));
		return button;
	}
}
