/*
 * Bean describing a table layout: one row item, an ordered list of column items, and default tag
 * and attribute formats. hasRowAndColumns reports whether a row and at least one column are both
 * present. Equality, hashing and copying cover all four fields. The row item is compared and
 * copied as a bean, and the column list is handled through BeanUtils3 and ListCopier.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.util.ArrayList;

public class TableSettings extends Bean {

	public RowItem rowItem;
	/**
	 * Starts empty rather than null. The copy paths set it to null when the source list is null,
	 * and hasRowAndColumns would then throw NullPointerException.
	 */
	public ArrayList<ColumnItem> columnItems = new ArrayList<ColumnItem>();

	public TagFormat defaultTagFormat = TagFormat.TAG;
	public AttributeFormat defaultAttributeFormat = AttributeFormat.ATTRIBUTE;

	public TableSettings() {
	}

	/**
	 * False when the row is missing or the column list is empty; for example, a row with zero
	 * columns gives false.
	 */
	public boolean hasRowAndColumns() {
		return this.rowItem != null && !this.columnItems.isEmpty();
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj, final NullResultPolicy filterForNested) {
		final TableSettings other = (TableSettings) obj;
		if (this.rowItem != other.rowItem
				&& (this.rowItem == null
						|| other.rowItem == null
						|| this.rowItem.getClass() != other.rowItem.getClass()
						|| !BeanUtils3.beansEqual(this.rowItem, other.rowItem, filterForNested))) {
			return false;
		}
		// Both lists must share a runtime class before BeanUtils3.getField decides equality under
		// the nested filter.
		if (this.columnItems != other.columnItems
				&& (this.columnItems == null
						|| other.columnItems == null
						|| this.columnItems.getClass() != other.columnItems.getClass()
						|| !BeanUtils3.getField(this.columnItems, other.columnItems, filterForNested))) {
			return false;
		}
		if (this.defaultTagFormat != other.defaultTagFormat) {
			return false;
		}
		if (this.defaultAttributeFormat != other.defaultAttributeFormat) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		final TableSettings other = (TableSettings) obj;
		// Unfiltered variant: the row item uses its own isEqualTo, and the list uses the
		// two-argument getField.
		if (this.rowItem != other.rowItem
				&& (this.rowItem == null
						|| other.rowItem == null
						|| this.rowItem.getClass() != other.rowItem.getClass()
						|| !this.rowItem.isEqualTo(other.rowItem))) {
			return false;
		}
		if (this.columnItems != other.columnItems
				&& (this.columnItems == null
						|| other.columnItems == null
						|| this.columnItems.getClass() != other.columnItems.getClass()
						|| !BeanUtils3.getField(this.columnItems, other.columnItems))) {
			return false;
		}
		if (this.defaultTagFormat != other.defaultTagFormat) {
			return false;
		}
		if (this.defaultAttributeFormat != other.defaultAttributeFormat) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int state = StateHolder.getState();
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.rowItem == null) ? 0 : this.rowItem.hashCode());
		result = prime * result + ((this.columnItems == null) ? 0 : this.columnItems.hashCode());
		// Using enum ordinals rather than enum hash codes keeps this part of the hash the same
		// across runs, because Enum.hashCode is identity-based.
		result = prime * result + ((this.defaultTagFormat == null) ? 0 : this.defaultTagFormat.ordinal());
		result = prime * result + ((this.defaultAttributeFormat == null) ? 0 : this.defaultAttributeFormat.ordinal());
		if (state != 0) {
			Bean.setStateArray(new String[2]);
		}
		return result;
	}

	public TableSettings( final TableSettings copyFrom, final ArgumentHolder marker) {
		// Copies the row item through its own copy method and the list through ListCopier. The
		// enum values are shared, and marker is not read.
		this.rowItem =  copyFrom.rowItem == null ? null : (RowItem) copyFrom.rowItem.copy();
		this.columnItems =  copyFrom.columnItems == null ? null : ListCopier.copy( copyFrom.columnItems);
		this.defaultTagFormat = copyFrom.defaultTagFormat;
		this.defaultAttributeFormat = copyFrom.defaultAttributeFormat;
	}

	@MethodAnnotation
	protected void copyValuesFrom( final TableSettings copyFrom) {
		// Follows the same copy rules as the copy constructor, replacing every field of this
		// instance.
		this.rowItem =  copyFrom.rowItem == null ? null : (RowItem) copyFrom.rowItem.copy();
		this.columnItems =  copyFrom.columnItems == null ? null : ListCopier.copy( copyFrom.columnItems);
		this.defaultTagFormat = copyFrom.defaultTagFormat;
		this.defaultAttributeFormat = copyFrom.defaultAttributeFormat;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TableSettings( this, null);
	}


}
