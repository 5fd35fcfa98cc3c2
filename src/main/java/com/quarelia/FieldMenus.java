package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

import com.quarelia.util.SortableName;

/**
 * The menus that set the type of a field (NodeEditor's field menu).
 */
public final class FieldMenus {

	private FieldMenus() {
	}

	/**
	 * A menu of the given types, the field's current type (else its default) chosen; choosing one stores it as the
	 * type of the table's field at the index, under the key, and tells the listeners of the settings table.
	 */
	public static JMenu createTypeMenu(final DataTable2 settings, List<SortableName> types, final DataTable2 table,
			final int index, SortableName current, String title, final Key2 key, SortableName defaultType) {
		final JMenu menu = new JMenu(title);
		final ButtonGroup group = new ButtonGroup();
		final SortableName selected = current != null ? current : defaultType;
		for (final SortableName type : types) {
			final JRadioButtonMenuItem item = new JRadioButtonMenuItem(type.getText(), type.equals(selected));
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					SettingsStore.write(table.getNode(index), FieldSettings.TYPE, key, type.getText());
					settings.getEvents().fire(ChangeEvent2.create(settings));
				}
			});
			group.add(item);
			menu.add(item);
		}
		return menu;
	}
}
