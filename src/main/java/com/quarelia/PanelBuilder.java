package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A settings panel that is built row by row, top to bottom: headers, labelled rows, radio buttons and spacers.
 * {@link #finishLayout()} closes it, so the rows stay at the top.
 */
public class PanelBuilder extends JPanel {

	private static final int GAP = 4;

	private static final int SPACER_HEIGHT = 10;

	private int row;

	public PanelBuilder() {
		super(new GridBagLayout());
	}

	/** Adds the component as a row of its own, across the whole width. */
	public Component addComponent(Component component) {
		add(component, constraints());
		row++;
		return component;
	}

	/** A header label for a group of rows; {@link #addComponent} adds it. */
	public JLabel createHeader(String text) {
		final JLabel header = new JLabel(text);
		header.setFont(header.getFont().deriveFont(Font.BOLD));
		return header;
	}

	/** A radio button without text, for a row that {@link #addRowWithControl} makes. */
	public JRadioButton createRadioButton() {
		final JRadioButton button = new JRadioButton();
		button.setOpaque(false);
		return button;
	}

	/** A radio button with the text; the caller puts it in a group and in its row. */
	public JRadioButton addRadioButton(String text) {
		final JRadioButton button = createRadioButton();
		button.setText(text);
		return button;
	}

	/** A row of the radio button and the control that it enables; the control takes the rest of the width when fill is set. */
	public JPanel addRowWithControl(JRadioButton radio, JComponent control, boolean fill) {
		final JPanel panel = new JPanel(new BorderLayout(GAP, 0));
		panel.setOpaque(false);
		panel.add(radio, BorderLayout.WEST);
		panel.add(control, fill ? BorderLayout.CENTER : BorderLayout.EAST);
		return panel;
	}

	/** Adds a row of the label and the field; the row is returned so that it can be enabled and disabled as a whole. */
	public JPanel addRow(String label, Component field) {
		final JPanel panel = new JPanel(new BorderLayout(GAP, 0));
		panel.setOpaque(false);
		panel.add(new JLabel(label), BorderLayout.WEST);
		panel.add(field, BorderLayout.CENTER);
		add(panel, constraints());
		row++;
		return panel;
	}

	/** Adds an empty gap between two groups of rows. */
	public Component addSpacer() {
		return addComponent(Box.createVerticalStrut(SPACER_HEIGHT));
	}

	/** Closes the panel: the space below the last row stays empty. */
	public void finishLayout() {
		final GridBagConstraints c = constraints();
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		add(Box.createGlue(), c);
		row++;
		revalidate();
	}

	private GridBagConstraints constraints() {
		final GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.weightx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(GAP, GAP, 0, GAP);
		return c;
	}
}
