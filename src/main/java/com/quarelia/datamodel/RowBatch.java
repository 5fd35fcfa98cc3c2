package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of rows as a reader hands it on (a page of a {@link DataTable}, a {@link RowSet}): its fields and its value lists.
 */
public interface RowBatch extends CellTable {

	/** @return the fields of the batch */
	List<FieldMeta> getColumns();

	/** @return the value lists of the batch, a list for each record */
	List<ArrayList<Object>> getColumnData();
}
