package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import com.quarelia.util.SortableName;

/** Menus that pick the value of a string preference among the fields of a table. */
public class PreferenceMenuFactory {

	/**
	 * A menu of radio choices for the preference, kept under the scope: the default field first, then every field
	 * of the table.
	 */
	public static JMenu createMenu(ItemKey scope, StringPreference preference, DataTable2 context, SortableName defaultField, String caption, String icon, ChoiceMode mode) {
		return new OptionGroupBase(context, scope, preference, defaultField.getValue(), fieldChoices(context, defaultField), null, false).createMenu(caption, icon);
	}

	/** The choices of a field preference: the default field first, then every field of the table. */
	static List<Object> fieldChoices(DataTable2 context, SortableName defaultField) {
		List<Object> items = new ArrayList<Object>();
		items.add(defaultField.getValue());
		for (int column = 0; column < context.getColumnCount(); column++) {
			items.add(context.getColumnName(column));
		}
		return items;
	}
}
