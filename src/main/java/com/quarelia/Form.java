package com.quarelia;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A simple form (the value editor of a parameter, ValueEditorPanel2): rows laid out one under the other, inside
 * margins that follow the font size. Components added with a name as constraint go in as a row of their own.
 */
public class Form extends JPanel {

	private float fontSize = 12f;
	private Component filler;

	public Form() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);
	}

	/** The font size of the labels, and the margins around the form (given at the base font size of 12). */
	public void setFontAndMargins(float fontSize, int vertical, int horizontal) {
		this.fontSize = fontSize;
		final float scale = fontSize / 12f;
		final int v = Math.round(vertical * scale);
		final int h = Math.round(horizontal * scale);
		setBorder(BorderFactory.createEmptyBorder(v, h, v, h));
	}

	/** Starts the layout again: the rows already removed, the space below the last row is dropped. */
	public void clearLayout() {
		if (filler != null) remove(filler);
		filler = null;
	}

	/** Adds a row with a label; returns the panel beside the label, to which the caller adds the fields. */
	public JPanel addPanel(String label) {
		final JPanel row = createRow();
		row.add(createLabel(label));
		final JPanel panel = createRow();
		row.add(panel);
		add(row);
		return panel;
	}

	public JCheckBox addCheckBox(String text) {
		final JCheckBox checkBox = new JCheckBox(text);
		checkBox.setOpaque(false);
		checkBox.setFont(checkBox.getFont().deriveFont(fontSize));
		final JPanel row = createRow();
		row.add(checkBox);
		add(row);
		return checkBox;
	}

	/** Adds a titled section across the whole width; the caller adds its components, one under the other. */
	public JPanel addSection(String title) {
		final JPanel section = new JPanel();
		section.setLayout(new BoxLayout(section, BoxLayout.Y_AXIS));
		section.setOpaque(false);
		section.setBorder(BorderFactory.createTitledBorder(title));
		section.setAlignmentX(LEFT_ALIGNMENT);
		add(section);
		return section;
	}

	/** On true, the first field of the form that can take the keyboard focus takes it. */
	public void setFocused(boolean focused) {
		if (!focused) return;
		final Component field = firstFocusable(this);
		if (field != null) field.requestFocusInWindow();
	}

	private static Component firstFocusable(java.awt.Container container) {
		for (final Component c : container.getComponents()) {
			if (!c.isVisible()) continue;
			if (c.isFocusable() && !(c instanceof JPanel) && !(c instanceof JLabel)) return c;
			if (c instanceof java.awt.Container) {
				final Component inner = firstFocusable((java.awt.Container) c);
				if (inner != null) return inner;
			}
		}
		return null;
	}

	/** Ends the form: the space below the last row takes up the rest of the height. */
	public void finishLayout() {
		clearLayout();
		filler = Box.createVerticalGlue();
		add(filler);
		revalidate();
		repaint();
	}

	private JPanel createRow() {
		final JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		row.setOpaque(false);
		row.setAlignmentX(LEFT_ALIGNMENT);
		return row;
	}

	private JLabel createLabel(String text) {
		final JLabel label = new JLabel(text);
		label.setFont(label.getFont().deriveFont(fontSize));
		return label;
	}
}
