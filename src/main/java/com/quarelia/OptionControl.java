package com.quarelia;

import javax.swing.JCheckBox;

/** An option of a settings popup: a check box with its label and, where given, its tooltip. */
public class OptionControl extends JCheckBox {

	public OptionControl(String label, String tooltip) {
		super(label);
		setToolTipText(tooltip);
		setOpaque(false);
	}
}
