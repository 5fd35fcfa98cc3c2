package com.quarelia;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JMenuItem;

import com.quarelia.util.ThreadLocalFormat;

/**
 * A group of menu items for editing a DecimalSlider.
 */
@SuppressWarnings("serial")
public class DecimalSliderMenuItems extends DecimalSliderField implements Observable {

	/**
	 * Creates a group of menu items for editing a DecimalSlider.
	 */
	public DecimalSliderMenuItems(DecimalSlider slider) {
		this(slider, slider.getNumberFormat());
	}

	/**
	 * Creates a group of menu items for editing a DecimalSlider.
	 */
	public DecimalSliderMenuItems(DecimalSlider slider, ThreadLocalFormat<NumberFormat> format) {
		super(slider, format);
		this.slider3 = slider;
	}

	private final DecimalSlider slider3;

	@Override
	public ChangeNotifier2 getListeners() {
		return slider3.getListeners();
	}

	@Override
	public void refresh6() {
		slider3.refresh6();
	}

	public JMenuItem createMenuItem(Component parent, String noEditLabel, String editLabel, DataTable2 clearActions) {
		JMenuItem menuItem = super.createMenuItem(parent, noEditLabel, editLabel);
		new MenuItemAction(this, null, clearActions, slider3.rangeStart, slider3.rangeEnd, slider3.rangeStep, menuItem,
			menuItem, noEditLabel);
		return menuItem;
	}

	static void applyToMenuItem(DecimalSliderMenuItems menuItems, JMenuItem menuItem, String dialogTitle) {
		menuItems.updateMenuItem(menuItem, dialogTitle);
	}

}
