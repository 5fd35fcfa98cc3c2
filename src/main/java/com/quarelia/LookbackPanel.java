package com.quarelia;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * A group of labelled number fields of a report panel (such as the lookback windows of a conversion report),
 * shown or hidden together. Its owner is revalidated when it is shown or hidden; its listeners hear of each edit
 * of one of its fields.
 */
public class LookbackPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private Component owner;
	private final List<ActionListener> listeners = new ArrayList<ActionListener>();
	private int rows = 0;

	public LookbackPanel(Component owner) {
		super(new GridBagLayout());
		this.owner = owner;
		setOpaque(false);
	}

	/** The panel that holds this group. */
	public void setOwner(Component owner) {
		this.owner = owner;
	}

	public void addListener(ActionListener listener) {
		listeners.add(listener);
	}

	/** Adds a row of the given label and field; an edit of the field is told to the listeners. */
	public void addField(String label, JTextComponent field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = rows++;
		c.gridx = 0;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 0, 2, 6);
		JLabel text = new JLabel(label);
		text.setLabelFor(field);
		add(text, c);
		c.gridx = 1;
		c.weightx = 1.0;
		c.insets = new Insets(2, 0, 2, 0);
		add(field, c);
		field.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				fireChanged(field);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				fireChanged(field);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				fireChanged(field);
			}
		});
	}

	private void fireChanged(JTextComponent field) {
		ActionEvent event = new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null);
		for (ActionListener listener : new ArrayList<ActionListener>(listeners))
			listener.actionPerformed(event);
	}

	@Override
	public void setVisible(boolean visible) {
		boolean changed = visible != isVisible();
		super.setVisible(visible);
		if (changed && owner != null) {
			owner.revalidate();
			owner.repaint();
		}
	}
}
