package com.quarelia;

/**
 * The scope in which a report context reads and writes its settings (ReportContext.owner): the owner that its
 * field references are resolved for (FieldSettingsHandler) and that its default value is owned by. Its fields and
 * transactions are those of its table.
 */
public class ViewScope extends OwnerRef {

	private static final long serialVersionUID = 1L;

	public ViewScope(DataTable2 table) {
		super(table);
	}

	/** The transactions of the scope's table, within which a batch of settings forms one change. */
	public DataTable2.Transactions getTransaction() {
		return getTable().getTransaction();
	}

	/** The index of the named field in the scope's table, or -1. */
	public int indexOf(String name) {
		return getTable().indexOf(name);
	}
}
