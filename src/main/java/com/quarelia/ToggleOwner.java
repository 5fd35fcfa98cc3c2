package com.quarelia;

import java.awt.Component;

import javax.swing.JCheckBox;

/**
 * A check box paired with the component that it enables: selecting the box hands the focus on
 * to the component (see {@link DeferredActionListener}).
 */
class ToggleOwner {

	final JCheckBox checkBox;
	final Component component;

	ToggleOwner(final JCheckBox checkBox, final Component component) {
		this.checkBox = checkBox;
		this.component = component;
		checkBox.addActionListener(new DeferredActionListener(this));
	}
}
