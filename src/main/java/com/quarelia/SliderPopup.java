package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class SliderPopup extends PopupController
{
	final IDecimalSlider slider;

	SliderPopup(IDecimalSlider slider, JComponent owner)
	{
		super(owner);
		this.slider = slider;
	}

	@Override
	protected JPopupMenu createPopupMenu()
	{
		// Create a Popup Menu containing the panel.
		JPopupMenu popupMenu = new JPopupMenu();

		// Pack the panel into a JPopupMenu
		popupMenu.add(slider);
		return popupMenu;
	}
}
