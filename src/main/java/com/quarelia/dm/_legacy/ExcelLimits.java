package com.quarelia.dm._legacy;

import java.awt.Component;

/**
 * The Excel that the automation drives: whether it may be used, whether it is of version 12 (Excel 2007) or later
 * (it then saves a workbook in a file format that the caller names), and the limits of a worksheet.
 * {@link PermissionChecker} asks the running Excel for its version, once.
 */
public abstract class ExcelLimits {

	private static final int COLUMNS = 16384;
	private static final int ROWS = 1048576;
	private static final int LEGACY_COLUMNS = 256;
	private static final int LEGACY_ROWS = 65536;

	/** The Excel of this machine. */
	static final ExcelLimits DEFAULT = new PermissionChecker();

	/** The Excel that the automation drives: the one of this machine. */
	static final ExcelLimits current = DEFAULT;

	/** The Excel that the automation drives, under the names that the checks before a run use. */
	static final ExcelLimits instance = DEFAULT, checker = DEFAULT;

	/** Fetches the full table that an export to the Excel writes ({@link MergeTask}). */
	static final TableFetcher serverController = new TableFetcher();

	/** Whether Excel may be used here; show: tell the user what is missing. */
	public abstract boolean checkPermission(Component window, boolean show);

	/**
	 * Whether Excel may be used here, as {@link #checkPermission}; owner: the window (or the context of one) that
	 * asks, show: tell the user what is missing.
	 */
	public boolean check(Object owner, boolean show) {
		return checkPermission(owner instanceof Component ? (Component) owner : null, show);
	}

	/** Whether Excel may be used here, as {@link #checkPermission}. */
	public boolean isEnabled(Component window, boolean show) {
		return checkPermission(window, show);
	}

	/** Whether the Excel is of version 12 (Excel 2007) or later. */
	public abstract boolean isPermitted(Component window);

	/** Whether the Excel is there; report: ask it now where it has not been asked yet. */
	public abstract boolean checkWithLock(Component window, boolean report);

	/** The columns of a worksheet; legacyFormat: of a worksheet in the legacy .xls format. */
	int maxColumns(boolean legacyFormat) {
		return legacyFormat ? LEGACY_COLUMNS : COLUMNS;
	}

	/** The rows of a worksheet; legacyFormat: of a worksheet in the legacy .xls format. */
	int maxRows(boolean legacyFormat) {
		return legacyFormat ? LEGACY_ROWS : ROWS;
	}
}
