/*
 * Supplies one fixed field, described by the constructor arguments, and ignores input tables.
 * recordsAt answers with nulls sized to that single record.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;

import java.util.List;

public final class ConstantRecordSource extends AbstractRecordSource2 {
	/**
	 * complete comes from the caller, so isComplete reports whatever was passed here.
	 */
	public ConstantRecordSource(AbstractModelBuilder owner1, String name, DataType2 dafaultTypeNotSortKey, boolean complete, FieldExtMeta queryService) {
		super(owner1);
		this.records.add(new FieldMeta(name, dafaultTypeNotSortKey, queryService));
		this.complete = complete;
	}

	@Override
	public List<FieldMeta> selectRecords(List<DataTable> inputRecords) {
		return records;
	}

	@Override
	public List recordsAt(int column) {
		return nullRecords(records.size());
	}
}
