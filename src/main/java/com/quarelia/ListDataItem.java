package com.quarelia;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * The {@link ValueView} of a list variable: a combo box of the values of its {@link ListOption}. Choosing a value
 * sets it in the block source that holds the variable.
 */
public class ListDataItem extends ValueView implements ActionListener {

	private static final long serialVersionUID = 1L;

	private final BlockSource source;
	private final ListOption option;
	private final JComboBox<String> comboBox = new JComboBox<String>();
	private boolean updating;

	public ListDataItem(BlockSource source, ListOption option) {
		this.source = source;
		this.option = option;
		setLayout(new BorderLayout());
		setOpaque(false);
		comboBox.addActionListener(this);
		add(comboBox, BorderLayout.CENTER);
		refresh();
	}

	@Override
	public Object getOption() {
		return option;
	}

	@Override
	public void refresh() {
		updating = true;
		try {
			comboBox.removeAllItems();
			String[] values = option.getValues();
			if (values != null) {
				for (String value : values) {
					comboBox.addItem(value);
				}
			}
			int index = option.getIndex();
			if (index >= 0 && index < comboBox.getItemCount()) {
				comboBox.setSelectedIndex(index);
			}
		} finally {
			updating = false;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (updating || comboBox.getSelectedIndex() < 0 || comboBox.getSelectedIndex() == option.getIndex()) {
			return;
		}
		if (option.setValue(comboBox.getSelectedItem()) && source != null) {
			source.updateItem(option, null, true);
		}
	}

	/** Puts the option back to its default value and shows it (ViewContext2, when the form lets go of its fields). */
	public void reset() {
		option.resetToDefault();
		refresh();
	}
}
