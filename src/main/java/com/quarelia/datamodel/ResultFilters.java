/*
 * Static checks on a field list and a Position2 that decide whether a result is blank and which
 * DataTable, if any, to build.
 */
package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.FieldMeta;

public class ResultFilters {

	public static boolean isBlankOrInactive(List<FieldMeta> all, Position2 pos) {
		if ((all == null) || all.isEmpty()) {
			return true;
		} else if (pos.isBoundary()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Builds from the columns only at a boundary position that is zero. Other boundaries yield
	 * null, and a non-boundary position throws.
	 */
	public static DataTable resolveEntries(List<FieldMeta> all, Position2 position) {
		if ((all == null) || all.isEmpty()) {
			return null;
		} else if (position.isBoundary()) {
			if (position.isZero()) {
				return DataTable.fromColumns(all);
			} else {
				return null;
			}
		} else {
			throw new IllegalStateException();
		}
	}
	
	/**
	 * The reverse case: it requires a non-empty list and a non-boundary position, and builds only
	 * at zero.
	 */
	public static DataTable resolveSelection(List<FieldMeta> all, Position2 position) {
		if ((all == null) || all.isEmpty()) {
			throw new IllegalStateException();
		} else if (!position.isBoundary()) {
			if (position.isZero()) {
				return DataTable.withColumns(all);
			} else {
				return null;
			}
		} else {
			throw new IllegalStateException();
		}
	}
	
	
}
