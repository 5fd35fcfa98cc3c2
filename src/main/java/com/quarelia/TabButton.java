package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A tab whose header shows its caption as a text label (subclasses such as {@link IconTabButton} put more beside it).
 */
public class TabButton extends Tab {

	private JLabel label;

	public TabButton(String componentName, String caption, String tooltip, BufferedImage backgroundImage, Color accentColor, Boolean flag, ComponentStyle theme, boolean init) {
		super(componentName, caption, tooltip, backgroundImage, accentColor, flag, theme, init);
	}

	@Override
	protected JComponent createContent() {
		label = new JLabel();
		label.setOpaque(false);
		return label;
	}

	@Override
	protected void applyLabel(String text) {
		label.setText(text);
	}

	@Override
	protected Dimension computeContentSize() {
		return label.getPreferredSize();
	}
}
