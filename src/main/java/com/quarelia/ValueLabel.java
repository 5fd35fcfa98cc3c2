package com.quarelia;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * A label that shows a value, for example beside the thumb of a slider, and that its owner paints.
 */
public class ValueLabel extends JLabel {

	/** Whether the owner paints the label. */
	public boolean visible = true;

	private final Component owner;

	public ValueLabel() {
		this(null, "");
	}

	public ValueLabel(Component owner, String text) {
		super(text);
		this.owner = owner;
	}

	public void setLabelText(String text) {
		setText(text);
		setSize(getPreferredSize());
	}

	public void setFontSize(float size) {
		setFont(getFont().deriveFont(size));
	}

	public void showLabel() {
		this.visible = true;
		repaintOwner();
	}

	public void hideLabel() {
		this.visible = false;
		repaintOwner();
	}

	private void repaintOwner() {
		if (owner != null)
			owner.repaint();
	}
}
