package com.quarelia;

/**
 * The scope in which a report context reads and writes its settings (ReportContext.owner): the owner that its
 * field references are resolved for (FieldSettingsHandler) and that its default value is owned by.
 */
public class ViewScope extends OwnerRef {

	private static final long serialVersionUID = 1L;

	public ViewScope(DataTable2 table) {
		super(table);
	}
}
