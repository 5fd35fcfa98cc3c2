package com.quarelia.bean;

import com.quarelia.bean.restapi.OptionMeta;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Editor of a colour option: a check box that turns the colour on, and the colour button, shown while it is on.
 * While the box is off the value is null; turning it on starts from the option's default colour (white if it has none).
 */
@SuppressWarnings("serial")
class ColorEditorPanel extends JPanel implements ValueEditor {

	final OptionMeta property;

	final JCheckBox enabledCheckBox = new JCheckBox();

	final ColorChooserAdapter colorButton;

	Color color;

	ColorEditorPanel(OptionMeta property, String text) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		this.property = property;
		this.colorButton = new ColorChooserAdapter(this, text);
		setOpaque(false);
		enabledCheckBox.setOpaque(false);
		enabledCheckBox.addItemListener(new ColorToggleListener(this));
		colorButton.setVisible(false);
		add(enabledCheckBox);
		add(colorButton);
	}

	// Implementation of ValueEditor

	@Override
	public JComponent getComponent2() {
		return this;
	}

	@Override
	public Object getValue() {
		return color;
	}

	@Override
	public void setListener(FieldBinding listener) {
	}

	@Override
	public void setValue(Object value) {
		color = (Color) value;
		enabledCheckBox.setSelected(value != null);
		colorButton.setVisible(color != null);
		if (color != null) {
			colorButton.setColor(color);
		}
	}

	@Override
	public boolean isModified() {
		return true;
	}
}
