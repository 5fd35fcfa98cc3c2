/*
 * Records one aggregation level of a table as a column name and an expansion state, and updates
 * the name when a resolver event arrives. Equality, hashing and copying cover both fields, and
 * neither copy path calls up to Bean.
 */
package com.quarelia.standardviews;

import com.quarelia.FilterException;
import com.quarelia.ResolverBase;
import com.quarelia.ResolverListener;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;

@TypeInfo("tableAggLevel")
public class TableAggLevel extends Bean implements ResolverListener {

	/** A column name */
	public String columnName;
	/**
	 * Starts at 0 and is compared and copied as a plain int.
	 */
	public int expansionState = 0;

	public TableAggLevel() {
	}

	@Override
	public boolean handleEvent(ResolverBase resolver) throws FilterException {
		// A null result leaves the name unchanged and returns false; any other result replaces the
		// name and reports a change.
		String newName = ResolverBase.lookupName(resolver, this.columnName);
		if (newName != null) {
			this.columnName = newName;
			return true;
		}
		return false;
	}

	@Override
	@BeanGenerated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		TableAggLevel other = (TableAggLevel) obj;
		if (columnName != other.columnName
				&& (columnName == null || other.columnName == null || !columnName.equals(other.columnName))) {
			return false;
		}
		if (expansionState != other.expansionState) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj) {
		TableAggLevel other = (TableAggLevel) obj;
		if (columnName != other.columnName
				&& (columnName == null || other.columnName == null || !columnName.equals(other.columnName))) {
			return false;
		}
		if (expansionState != other.expansionState) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// Hashes the two fields that equality checks; for example, a null name with state 2 gives
		// (31 + 0) * 31 + 2 = 963.
		return (1 * 31 + (columnName == null ? 0 : columnName.hashCode())) * 31 + expansionState;
	}

	public TableAggLevel(TableAggLevel copyFrom, CopyMarker marker) {
		// Both fields are an immutable string and an int, so plain assignment leaves nothing
		// shared that can be changed.
		columnName = copyFrom.columnName;
		expansionState = copyFrom.expansionState;
	}

	@BeanGenerated
	protected void assignFrom(TableAggLevel copyFrom) {
		columnName = copyFrom.columnName;
		expansionState = copyFrom.expansionState;
	}

	@Override
	@BeanGenerated
	public Bean copyBean() {
		return new TableAggLevel(this, null);
	}
}
