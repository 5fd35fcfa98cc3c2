package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A panel of options in two columns: a note across the top, then rows of one or two options.
 * {@link #finish()} closes it, so the rows stay at the top.
 */
public class OptionsGrid extends JPanel {

	private static final int GAP = 4;

	private int row;

	public OptionsGrid() {
		super(new GridBagLayout());
	}

	/** Adds the text across both columns, wrapped at the width in pixels. */
	public void addNote(String text, int width) {
		final JTextArea note = new JTextArea(text);
		note.setEditable(false);
		note.setFocusable(false);
		note.setOpaque(false);
		note.setLineWrap(true);
		note.setWrapStyleWord(true);
		note.setFont(getFont());
		note.setSize(width, Short.MAX_VALUE);
		note.setPreferredSize(new Dimension(width, note.getPreferredSize().height));
		final GridBagConstraints c = constraints(0);
		c.gridwidth = 2;
		add(note, c);
		row++;
	}

	/** Adds a row of two options side by side. */
	public void addPair(Component left, Component right) {
		add(left, constraints(0));
		add(right, constraints(1));
		row++;
	}

	/** Adds a row of one option. */
	public void addSingle(Component option) {
		add(option, constraints(0));
		row++;
	}

	/** Closes the grid: the space below the last row stays empty. */
	public void finish() {
		final GridBagConstraints c = constraints(0);
		c.gridwidth = 2;
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		add(Box.createGlue(), c);
		row++;
		revalidate();
	}

	private GridBagConstraints constraints(int column) {
		final GridBagConstraints c = new GridBagConstraints();
		c.gridx = column;
		c.gridy = row;
		c.weightx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(GAP, GAP, 0, GAP);
		return c;
	}
}
