package com.quarelia;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JMenuItem;

/**
 * A menu row for a colour option of a view (AlertsZonesPage's zone and alert colours): choosing it opens a colour
 * chooser on the colour the view holds for its tag in the table, and the colour chosen is stored there. The table's
 * columns are handed in as well; the row does not read them.
 */
public class SettingMenuRow extends JMenuItem {

	private final ColorProperty setting;
	private final DataTable2 table;
	private final ViewTag tag;

	public SettingMenuRow(List<AbstractNode> columns, ColorProperty setting, DataTable2 table, ViewTag tag, String label) {
		super(label);
		this.setting = setting;
		this.table = table;
		this.tag = tag;
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseColour();
			}
		});
	}

	void chooseColour() {
		final Color current = setting.peekOrDefault(table, tag.key);
		final Color chosen = JColorChooser.showDialog(this, getText(), current);
		if (chosen != null && !chosen.equals(current)) {
			setting.store(table, tag.key, chosen);
		}
	}
}
