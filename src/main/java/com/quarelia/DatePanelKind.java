/*
 * Declares date settings as a value type: one shared instance names the type through a message
 * key, maps it to the program's date data type, the DATE kind and java.util.Date, makes empty
 * DateSetting values, and builds a DateRangePanel to edit them.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import java.util.Date;

/**
 * The value type of date settings: a range of dates with a default, edited in a {@link DateRangePanel}.
 */
public class DatePanelKind extends ValueType<DatePanelKind, DateSetting, DateRangePanel> {

	public static final DatePanelKind INSTANCE = new DatePanelKind();

	/**
	 * The flag is held on the class, not on the instance, and only its getter and setter touch it
	 * here.
	 */
	private static boolean enabled;

	private DatePanelKind() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	@Override
	public String getTypeName() {
		return Messages.lookup("valueType.date");
	}

	@Override
	public DataType getDataKind() {
		return TypeFactory.getDateType();
	}

	@Override
	public ValueType2 getKind() {
		return ValueType2.DATE;
	}

	@Override
	public Class getJavaClass() {
		return Date.class;
	}

	@Override
	public DateSetting createValue() {
		return new DateSetting();
	}

	/**
	 * The table and the linked data source are not passed on; the editor gets only the callback,
	 * the value, the OK/cancel and read-only choices, and the locale settings.
	 */
	@Override
	protected DateRangePanel createEditor(Callback4 callback, DateSetting value,
			boolean okCancel, boolean readOnly, FormatSettings localeSettings,
			DataTable2 table, DataSource3 linked) {
		return new DateRangePanel(callback, value, okCancel, readOnly, localeSettings);
	}
}
