/*
 * Document source tied to one existing DataTable: createDocument hands back that table rather than
 * building one, and loadEntries returns the loader's entries list, ignoring its argument.
 */
package com.quarelia.datamodel;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.FieldMeta;

import java.util.List;

class ColumnSource extends CachedDocumentSource {

	final DataTable target;
	final DataSetLoader owner;

	ColumnSource(DataSetLoader loader, TaskQueue dt, String docId, DataTable target) {
		super(dt,docId);
		this.owner=loader;
		this.target=target;
	}

	@Override
	protected DataTable createDocument() {
		return target;
	}

	@Override
	protected List<FieldMeta> loadEntries(DataTable2 dt) {
		return owner.entries;
	}
}
