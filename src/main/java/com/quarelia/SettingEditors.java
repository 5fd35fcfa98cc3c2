package com.quarelia;

/**
 * Makes the toolbar editors of the text options of a view (see {@link SettingEditor2}).
 */
public final class SettingEditors {

	private SettingEditors() {
	}

	/**
	 * An editor of the option for the view's tag in the table, showing the value, with the number of choices shown at
	 * once, its label (tool tip), key (name), icon and whether a value may be typed in.
	 */
	public static SettingEditor2 create(ViewTag tag, StringPreference setting, DataTable table, String value, int columns,
			String label, String key, Object icon, boolean editable) {
		return new SettingEditor2(tag, setting, table, value, columns, label, key, icon, editable);
	}
}
