package com.quarelia;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The panel of a menu that chooses the basket filter of a table: the field that holds the baskets (or none),
 * and whether the target products are left out. Each choice the user makes is reported by {@link #onShown()}.
 */
public class TablePanel extends JPanel {

	private final DataTable2 table;
	private final JComboBox<String> fieldCombo = new JComboBox<String>();
	private final JCheckBox excludeCheckBox = new JCheckBox();
	/** Set while the panel shows options it was given, so that it reports no choice of the user. */
	private boolean updating;

	public TablePanel(DataTable2 table) {
		super(new BorderLayout());
		this.table = table;
		add(fieldCombo, BorderLayout.CENTER);
		add(excludeCheckBox, BorderLayout.SOUTH);
		ActionListener chosen = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!updating) {
					excludeCheckBox.setEnabled(fieldCombo.getSelectedIndex() > 0);
					onShown();
				}
			}
		};
		fieldCombo.addActionListener(chosen);
		excludeCheckBox.addActionListener(chosen);
		loadFields();
	}

	/** The user has chosen new options, which the panel now shows; subclasses apply them. */
	public void onShown() {
		// the panel keeps the choice in its controls; there is nothing more to do here
	}

	/** Shows the table's current fields each time the menu opens. */
	public void attachTo(JMenu menu) {
		menu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e) {
				loadFields();
			}

			@Override
			public void menuDeselected(MenuEvent e) {
			}

			@Override
			public void menuCanceled(MenuEvent e) {
			}
		});
	}

	/** Shows the given options (null: no basket field). */
	public void applyOptions(BasketFilter options) {
		updating = true;
		try {
			String field = options == null ? null : options.basketField;
			if (field == null) {
				fieldCombo.setSelectedIndex(0);
			} else {
				fieldCombo.setSelectedItem(field);
			}
			excludeCheckBox.setSelected(options != null && options.excludeTargetProducts);
			excludeCheckBox.setEnabled(fieldCombo.getSelectedIndex() > 0);
		} finally {
			updating = false;
		}
	}

	/** The options the panel shows: null where no basket field is chosen. */
	public BasketFilter getOptions() {
		if (fieldCombo.getSelectedIndex() <= 0) {
			return null;
		}
		BasketFilter options = new BasketFilter();
		options.basketField = (String) fieldCombo.getSelectedItem();
		options.excludeTargetProducts = excludeCheckBox.isSelected();
		return options;
	}

	/** Fills the field list from the table, first the empty entry for no basket field, and keeps the choice. */
	private void loadFields() {
		updating = true;
		try {
			Object selected = fieldCombo.getSelectedItem();
			fieldCombo.removeAllItems();
			fieldCombo.addItem(null);
			for (String name : table.getFieldNames()) {
				fieldCombo.addItem(name);
			}
			if (selected != null) {
				fieldCombo.setSelectedItem(selected);
			} else {
				fieldCombo.setSelectedIndex(0);
			}
			excludeCheckBox.setEnabled(fieldCombo.getSelectedIndex() > 0);
		} finally {
			updating = false;
		}
	}
}
