package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel of details in two columns, a label and what it describes on each row, with section titles
 * (ColumnFormula.addDetails, CubeQueryPanel.createDetail). A section built inside another builder
 * ({@link #setParent}) lines its labels up with the parent's.
 */
@SuppressWarnings("serial")
public class DetailBuilder extends JPanel {

	private static final int GAP = 4;

	private Component owner;
	private DetailBuilder parent;
	private int row;

	public DetailBuilder(final Component owner) {
		super(new GridBagLayout());
		this.owner = owner;
		setOpaque(false);
	}

	/** The builder that this section is part of: its labels are as wide as the parent's. */
	public void setParent(final DetailBuilder parent) {
		this.parent = parent;
	}

	/** The panel that this section is part of: where that is a builder, the labels line up with its labels ({@link #setParent(DetailBuilder)}). */
	public void setParent(final Component parent) {
		if (parent instanceof DetailBuilder) {
			setParent((DetailBuilder) parent);
		}
	}

	/** The component that the details describe. */
	public void setOwner(final Component owner) {
		this.owner = owner;
	}

	public Component getOwner() {
		return owner;
	}

	/** Attaches the builder to the panel that it belongs to (as {@link #setOwner}). */
	public void attachTo(final Component owner) {
		setOwner(owner);
	}

	/** An empty space of the given size in pixels, after what the current row holds. */
	public void addGap(final int size) {
		add(Box.createRigidArea(new Dimension(size, size)), constraints(GridBagConstraints.RELATIVE));
	}

	/** An empty cell that takes the rest of the current row's width. */
	public void addFiller() {
		final GridBagConstraints c = constraints(GridBagConstraints.RELATIVE);
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(Box.createHorizontalGlue(), c);
	}

	/** Attaches the builder to the panel that it belongs to (as {@link #setOwner}). */
	public void attach(final Component owner) {
		setOwner(owner);
	}

	/** A row of the given label component (a radio button, say) and component, which fills the second column. */
	public void addComponentRow(final Component label, final Component component) {
		add(label, constraints(0));
		final GridBagConstraints c = constraints(1);
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(component, c);
		row++;
	}

	/** The two components side by side in one panel: the first takes the width where {@code fill} is set. */
	public JPanel combineRow(final Component first, final Component second, final boolean fill) {
		final JPanel panel = new JPanel(new BorderLayout(GAP, 0));
		panel.setOpaque(false);
		panel.add(first, fill ? BorderLayout.CENTER : BorderLayout.WEST);
		panel.add(second, BorderLayout.EAST);
		return panel;
	}

	/** A row across both columns that holds the component; returns the row's holder, to which more can be added. */
	public JPanel getPanelFor(final Component component) {
		final JPanel holder = new JPanel(new FlowLayout(FlowLayout.LEFT, GAP, 0));
		holder.setOpaque(false);
		holder.add(component);
		final GridBagConstraints c = constraints(0);
		c.gridwidth = 2;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(holder, c);
		row++;
		return holder;
	}

	/** Ends the current row: what is added next starts a new one. */
	public void finishRow() {
		row++;
	}

	/** A title across both columns, which starts a section. */
	public JLabel addTitle(final String title) {
		final JLabel label = new JLabel(title);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setBorder(BorderFactory.createEmptyBorder(row == 0 ? 0 : 2 * GAP, 0, GAP, 0));
		final GridBagConstraints c = constraints(0);
		c.gridwidth = 2;
		add(label, c);
		row++;
		return label;
	}

	/** A row of the given label and component; returns the row's holder, to which more can be added. */
	public JPanel addRow(final String label, final Component component) {
		final JPanel holder = addField(label);
		holder.add(component);
		return holder;
	}

	/** A row of the given label and an empty holder, to which the row's components are added. */
	public JPanel addField(final String label) {
		final JPanel holder = new JPanel(new FlowLayout(FlowLayout.LEFT, GAP, 0));
		holder.setOpaque(false);
		addLabel(label, false);
		final GridBagConstraints c = constraints(1);
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(holder, c);
		row++;
		return holder;
	}

	/**
	 * A row of the given label and component, the component filling the width of the second column,
	 * and its height too where {@code grow} is set; returns the row's label.
	 */
	public JLabel addComponent(final String label, final Component component, final boolean grow) {
		final JLabel result = addLabel(label, grow);
		final GridBagConstraints c = constraints(1);
		c.weightx = 1;
		c.weighty = grow ? 1 : 0;
		c.fill = grow ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
		add(component, c);
		row++;
		return result;
	}

	/** Makes the label name the given component (for assistive technology and mnemonics); returns the component. */
	public Component addComponent(final JLabel label, final Component component) {
		label.setLabelFor(component);
		return component;
	}

	/** A read-only field that shows the given text. */
	public JComponent createField(final String text) {
		final JTextField field = new JTextField(text);
		field.setEditable(false);
		field.setOpaque(false);
		field.setBorder(BorderFactory.createEmptyBorder());
		field.setCaretPosition(0);
		return field;
	}

	private JLabel addLabel(final String text, final boolean top) {
		final JLabel label = new JLabel(text);
		final GridBagConstraints c = constraints(0);
		c.anchor = top ? GridBagConstraints.NORTHWEST : GridBagConstraints.WEST;
		c.ipadx = Math.max(0, labelWidth() - label.getPreferredSize().width);
		add(label, c);
		return label;
	}

	/** The width of the parent's label column, or 0 without a parent. */
	private int labelWidth() {
		int width = 0;
		if (parent != null) {
			for (final Component c : parent.getComponents()) {
				final GridBagConstraints gc = ((GridBagLayout) parent.getLayout()).getConstraints(c);
				if (gc.gridx == 0 && gc.gridwidth == 1) {
					width = Math.max(width, c.getPreferredSize().width);
				}
			}
		}
		return width;
	}

	private GridBagConstraints constraints(final int column) {
		final GridBagConstraints c = new GridBagConstraints();
		c.gridx = column;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(GAP / 2, column == 0 ? 0 : GAP, GAP / 2, 0);
		return c;
	}
}
