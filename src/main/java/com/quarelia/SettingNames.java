package com.quarelia;

/**
 * The settings under which a report context keeps a view's devices (ReportContext.create): the primary (view's)
 * settings, the document's settings, and those of one devices view of the document.
 */
public final class SettingNames {

	/** The settings of the view's own panels. */
	public static final CellStrategy PRIMARY = CellStrategy.defaultInstance;

	/** The settings that the document keeps. */
	public static final CellStrategy DOCUMENT = CellStrategy.alternateInstance;

	private SettingNames() {
	}

	/** The settings of the devices view of the given key in the table. */
	public static CellStrategy forDevice(DataTable2 table, Key2 key) {
		return CellStrategy.createWithKey(table, key);
	}
}
