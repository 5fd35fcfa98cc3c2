package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A panel that lays out a form: one row after another, each row a label on
 * the left and a field on the right, or one component across the whole width.
 */
public class FormPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int GAP = 4;

	/** The column and row at which the next component goes. */
	public int x;
	public int y;

	private Object owner;
	private FormPanel parentForm;
	private Object parentPanel;
	private Object controller;
	private Object componentFactory;
	private Object listener;
	private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();
	private Component filler;

	public FormPanel() {
		this(null);
	}

	public FormPanel(Object owner) {
		super(new GridBagLayout());
		this.owner = owner;
		setOpaque(false);
	}

	// --- owners

	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	public FormPanel getParentForm() {
		return parentForm;
	}

	public void setParentForm(FormPanel parentForm) {
		this.parentForm = parentForm;
	}

	public Object getParentPanel() {
		return parentPanel;
	}

	public void setParentPanel(Object parentPanel) {
		this.parentPanel = parentPanel;
	}

	public void setOwnerPanel(Object ownerPanel) {
		this.parentPanel = ownerPanel;
	}

	public void setOwnerEditor(Object ownerEditor) {
		this.owner = ownerEditor;
	}

	public Object getController() {
		return controller;
	}

	public void setController(Object controller) {
		this.controller = controller;
	}

	public Object getComponentFactory() {
		return componentFactory;
	}

	public void setComponentFactory(Object componentFactory) {
		this.componentFactory = componentFactory;
	}

	public Object getListener() {
		return listener;
	}

	public void setListener(Object listener) {
		this.listener = listener;
	}

	public void setEditorListener(Object listener) {
		this.listener = listener;
	}

	// --- change listeners

	public void addChangeListener(ChangeListener l) {
		changeListeners.add(l);
	}

	public void removeChangeListener(ChangeListener l) {
		changeListeners.remove(l);
	}

	/**
	 * Tell the change listeners that a value of the form changed.
	 */
	protected void fireChanged() {
		final ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : new ArrayList<ChangeListener>(changeListeners)) {
			l.stateChanged(e);
		}
	}

	// --- rows

	private GridBagConstraints cell(int column, int width, double weightx) {
		final GridBagConstraints c = new GridBagConstraints();
		c.gridx = column;
		c.gridy = y;
		c.gridwidth = width;
		c.weightx = weightx;
		c.anchor = GridBagConstraints.WEST;
		c.fill = weightx > 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
		c.insets = new Insets(GAP / 2, column == 0 ? 0 : GAP, GAP / 2, 0);
		return c;
	}

	private void removeFiller() {
		if (filler != null) {
			remove(filler);
			filler = null;
		}
	}

	/**
	 * Add a row with a label (a text or a component) and a field. Returns the
	 * panel of the row; hiding it hides the row.
	 */
	public JPanel addRow(Object label, Component field) {
		removeFiller();
		final JPanel row = new JPanel(new BorderLayout(GAP * 2, 0));
		row.setOpaque(false);
		final Component labelComponent = label instanceof Component ? (Component) label
				: label == null ? null : createLabel(label.toString());
		if (labelComponent != null) {
			row.add(labelComponent, BorderLayout.WEST);
		}
		if (field != null) {
			row.add(field, BorderLayout.CENTER);
		}
		add(row, cell(0, GridBagConstraints.REMAINDER, 1.0));
		y++;
		x = 0;
		return row;
	}

	/**
	 * Add a component across the whole width.
	 */
	public JPanel addRow(Component component) {
		return addRow(null, component);
	}

	public JPanel addLabeled(Object label, Component field) {
		return addRow(label, field);
	}

	public JPanel addLabeledRow(Object label, Component field) {
		return addRow(label, field);
	}

	public JPanel addField(Object label, Component field) {
		return addRow(label, field);
	}

	public JPanel addComponentRow(Component left, Component right) {
		return addRow(left, right);
	}

	/**
	 * Wrap a field so that it keeps its preferred width in a row.
	 */
	public JComponent wrapItem(Component field) {
		final JPanel p = new JPanel(new BorderLayout());
		p.setOpaque(false);
		p.add(field, BorderLayout.WEST);
		return p;
	}

	public JLabel createLabel(String text) {
		return new JLabel(text);
	}

	public JRadioButton createRadioButton(String text) {
		final JRadioButton b = new JRadioButton(text);
		b.setOpaque(false);
		return b;
	}

	public JLabel addLabel(String text) {
		final JLabel label = createLabel(text);
		addRow(label);
		return label;
	}

	/**
	 * Add a hint: a smaller text across the whole width.
	 */
	public JLabel addHint(String text) {
		final JLabel label = createLabel("<html>" + text + "</html>");
		label.setFont(label.getFont().deriveFont(label.getFont().getSize2D() * 0.9f));
		addRow(label);
		return label;
	}

	public JLabel addDescription(String text) {
		return addHint(text);
	}

	/**
	 * Add the bold title of a section of the form.
	 */
	public JLabel addSectionTitle(String text) {
		final JLabel label = createLabel(text);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setBorder(BorderFactory.createEmptyBorder(GAP * 2, 0, 0, 0));
		addRow(label);
		return label;
	}

	public JLabel addHeading(String text) {
		return addSectionTitle(text);
	}

	public JLabel addSection(String text) {
		return addSectionTitle(text);
	}

	public void setHeading(String text) {
		setTitle(text);
	}

	public void setTitle(String title) {
		setBorder(title == null ? null : BorderFactory.createTitledBorder(title));
	}

	public void addSpacing() {
		addRow(Box.createVerticalStrut(GAP * 2));
	}

	public void addEmptyRow(int height) {
		addRow(Box.createVerticalStrut(height));
	}

	/**
	 * Add space below the rows that takes up the rest of the height.
	 */
	public void addFiller() {
		removeFiller();
		filler = Box.createGlue();
		final GridBagConstraints c = cell(0, GridBagConstraints.REMAINDER, 1.0);
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		add(filler, c);
	}

	public void finish() {
		addFiller();
	}

	public void finishRows() {
		addFiller();
	}

	public void rebuildLayout() {
		revalidate();
		repaint();
	}
}
