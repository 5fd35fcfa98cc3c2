package com.quarelia;

import java.awt.GraphicsDevice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

/**
 * Hears the radio button of one screen in a {@link RadioButtonGroup}: when it is selected, its screen is remembered as
 * the one to start from next time.
 */
class ScreenButtonListener implements ItemListener
{
	final RadioButtonGroup owner;
	final JRadioButton button;
	final GraphicsDevice screen;

	ScreenButtonListener(RadioButtonGroup owner, JRadioButton button, GraphicsDevice screen)
	{
		this.owner = owner;
		this.button = button;
		this.screen = screen;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED && button.isSelected())
		{
			ScreenLayout.rememberDevice(screen);
		}
	}
}
