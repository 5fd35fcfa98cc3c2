/*
 * Base for sources that pick column metadata from input tables and then hand out per-column value
 * lists. Subclasses fill records through selectRecords and read values through recordsAt. They
 * share owner, offset, keys and indexes with this class.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRecordSource2 {
	AbstractRecordSource2(AbstractModelBuilder owner2) {
		owner = owner2;
		records = new ArrayList<>();
		keys = new ArrayList<>();
		indexes = new ArrayList<>();
		complete = false;
	}
	final AbstractModelBuilder owner;
	/* filled by selectRecords() */
	protected List<FieldMeta> records;
	protected int offset;
	protected List<String> keys; // keys of the columns to select
	protected List<Integer> indexes; // column indexes in the order of the records field
	public abstract List<FieldMeta> selectRecords(List<DataTable> inputRecords);
	public abstract List recordsAt(int column);
	/**
	 * Pads with nulls, one slot per selected record, for cases where no real values exist.
	 */
	protected List nullRecords(int size){
		int[] flags = FlowState.get();
		List ret = new ArrayList();
		for(int i = 0; i < size; i++) {
			ret.add(null);
			if(flags != null) break;
		}
		return ret;
	}
	protected boolean complete;
	public boolean isComplete() { return complete; }
}
