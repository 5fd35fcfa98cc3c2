package com.quarelia.dm._legacy;

import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.TableListener;

/**
 * Hears of the changes of a table that shows a stored model, and hands them on to the model's value.
 */
final class ModelTableListener implements TableListener {

	final StoredModelValue owner;
	final DataTable2 table;

	ModelTableListener(StoredModelValue owner, DataTable2 table) {
		this.owner = owner;
		this.table = table;
	}

	@Override
	public void handle(ChangeEvent2 event) {
		owner.onUpdate(table.asDataTable());
	}
}
