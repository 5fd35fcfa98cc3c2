package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.Callback;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * One named setting of an {@link ItemListPanel}: a field for its name and a button that takes it off the list.
 * Its owner is told of each change.
 */
public class ItemPanel extends JPanel implements DocumentListener {

	private final ItemListPanel list;
	private final JTextField nameField = new JTextField();
	private final JButton removeButton = new JButton("\u00d7");
	private Callback owner;
	private NamedSetting setting;

	public ItemPanel(final ItemListPanel list) {
		super(new BorderLayout());
		this.list = list;
		add(nameField, BorderLayout.CENTER);
		add(removeButton, BorderLayout.EAST);
		nameField.getDocument().addDocumentListener(this);
		removeButton.addActionListener(e -> this.list.addItem(this));
	}

	/** The gap between the name and the button, and the space around them. */
	public void setSizing(final float spacing, final int margin, final int padding) {
		((BorderLayout) getLayout()).setHgap(Math.round(spacing));
		final int inset = margin + padding;
		setBorder(BorderFactory.createEmptyBorder(inset, inset, inset, inset));
	}

	public void setOwner(final Callback owner) {
		this.owner = owner;
	}

	public void setSetting(final NamedSetting setting) {
		this.setting = setting;
		nameField.setText(setting.name);
	}

	/** The setting, with the name the field holds. */
	public NamedSetting getSetting() {
		setting.name = nameField.getText();
		return setting;
	}

	/** The name of the setting, as the field holds it. */
	@Override
	public String getName() {
		return nameField == null ? super.getName() : nameField.getText();
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		changed();
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		changed();
	}

	@Override
	public void changedUpdate(final DocumentEvent e) {
		changed();
	}

	/** Tells the owner of the change; the list reads no details of it. */
	private void changed() {
		if (owner != null) {
			owner.accept(null);
		}
	}
}
