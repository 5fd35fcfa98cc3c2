package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The content of a dialog: a form of labelled rows under section titles, or
 * whatever {@link #build()} puts in it when the dialog first shows it.
 */
public class DialogPanel extends JPanel implements ItemListener {

	private static final long serialVersionUID = 1L;

	private Component parentComponent;
	private boolean built;
	private int rowCount;

	public DialogPanel() {
		super(new GridBagLayout());
		initPanel();
	}

	/** The content of the parent's dialog, laid out with the given layout. */
	public DialogPanel(Component parent, java.awt.LayoutManager layout) {
		super(layout);
		initPanel();
		setParentComponent(parent);
	}

	/** Sets the panel up as dialog content: it shows the dialog's background. */
	protected void initPanel() {
		setOpaque(false);
	}

	/** Puts the panel's content in place; runs once, when the panel is first shown. */
	protected void build() throws PanelException {
	}

	/** A choice of the panel changed; subclasses update what depends on it. */
	@Override
	public void itemStateChanged(ItemEvent e) {
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (!built) {
			built = true;
			try {
				build();
			} catch (PanelException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The component that the dialog belongs to. */
	public void setParentComponent(Component parent) {
		this.parentComponent = parent;
	}

	/** The component to place messages of the dialog over: its parent, else the panel. */
	public Component getDialogComponent() {
		return parentComponent != null ? parentComponent : this;
	}

	/** Adds a title that starts a new section of rows. */
	public void addSection(String title) {
		final JLabel label = new JLabel(title);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		final GridBagConstraints c = constraints(0);
		c.gridwidth = 2;
		c.insets = new Insets(rowCount == 0 ? 0 : 8, 0, 2, 0);
		add(label, c);
		rowCount++;
	}

	/** Adds a row of the form: the label, and the component beside it. */
	public void addRow(String label, Component component) {
		add(new JLabel(label), constraints(0));
		final GridBagConstraints c = constraints(1);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		add(component, c);
		rowCount++;
	}

	private GridBagConstraints constraints(int column) {
		final GridBagConstraints c = new GridBagConstraints();
		c.gridx = column;
		c.gridy = rowCount;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, column == 0 ? 0 : 6, 2, 0);
		return c;
	}
}
