/*
 * Shows the chosen colour as the button's background; clicking opens a colour dialog seeded with
 * the current value, and a confirmed choice goes through setValue, which stores it and repaints
 * the button.
 */
package com.quarelia.bean;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;

/**
 * Button that shows a colour and lets the user choose another one.
 */
public class ColorEditor extends JButton implements ColourEditor {

	public ColorEditor() {
		setPreferredSize(new Dimension(40, 20));
		addActionListener(e -> {
			Color _chosen = JColorChooser.showDialog(this, null, value);
			// The dialog returns null when the user cancels, which keeps the old colour.
			if (_chosen != null)
				setValue(_chosen);
		});
	}

	@Override
	public void setColourEditable(boolean editable) {
		setEnabled(editable);
	}

	// Implementation of ValueEditor

	@Override
	public JComponent getComponent2() {
		return this;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setListener(FieldBinding _listener) {
	}

	@Override
	public void setValue(Object _value) {
		this.value = (Color) _value;
		setBackground(this.value);
	}

	@Override
	public boolean isModified() {
		// Always reports a change, so callers read the value back every time.
		return true;
	}

	// Private

	private Color value;
}
