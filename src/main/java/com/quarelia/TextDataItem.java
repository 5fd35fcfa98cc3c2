package com.quarelia;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * The {@link ValueView} of a text variable: a text field over its {@link StringOption}. Enter, or leaving the field,
 * sets the text in the block source that holds the variable.
 */
public class TextDataItem extends ValueView implements ActionListener {

	private static final long serialVersionUID = 1L;

	final BlockSource source;
	private final StringOption option;
	final JTextField textField = new JTextField();

	/** Whether the field takes no edits (TrimmedTextListener then takes no commits); it edits unless set. */
	boolean readOnly;

	public TextDataItem(BlockSource source, StringOption option) {
		this.source = source;
		this.option = option;
		setLayout(new BorderLayout());
		setOpaque(false);
		textField.addActionListener(this);
		textField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				commit();
			}
		});
		add(textField, BorderLayout.CENTER);
		refresh();
	}

	@Override
	public Object getOption() {
		return option;
	}

	@Override
	public void refresh() {
		textField.setText(option.currentValue == null ? "" : option.currentValue);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		commit();
	}

	private void commit() {
		String text = textField.getText();
		if (text.equals(option.currentValue == null ? "" : option.currentValue)) {
			return;
		}
		if (option.setValue(text) && source != null) {
			source.updateItem(option, null, true);
		}
	}

	/** Puts the option back to its default value and shows it (ViewContext2, when the form lets go of its fields). */
	public void resetToDefault() {
		option.resetToDefault();
		refresh();
	}
}
