/*
 * Holds one column of a DataTable2 as a bean: its name, its value class and one value per row,
 * read once by the table constructor in row order. Filtered equality, unfiltered equality, hashing
 * and copying all use these same three fields.
 */
package com.quarelia;

import java.util.Arrays;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ObjectUtil;

/**
 * One field of an {@link XmlDataset}: its name, the class of its values and the values of its rows.
 */
@com.quarelia.bean.Marker
public final class XmlDatasetField extends Bean<XmlDatasetField> {

	@Alias("name")
	public String name;

	@Alias("type")
	public Class type;

	@Alias("values")
	public Object[] values;

	public XmlDatasetField(DataTable2 table, int column) {
		this.name = table.getColumnName(column);
		this.type = table.getColumnType(column);
		// For a table with 3 rows, values gets length 3, and values[0] is the column's value in
		// row 0; getValue takes the column first, then the row.
		final int rowCount = table.getRowCount();
		this.values = new Object[rowCount];
		for (int row = 0; row < rowCount; row++) {
			this.values[row] = table.getValue(column, row);
		}
	}

	/** The values of the rows, in row order. */
	public Object getData() {
		return this.values;
	}

	/** The values of a field without rows. */
	public Object createEmptyData() {
		// Each call returns a new zero-length array.
		return new Object[0];
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
		// The null-result policy is ignored, so filtered and unfiltered equality give the same
		// answer.
		return equalsUnfiltered(obj);
	}

	@Override
	@MethodAnnotation
	public boolean equalsUnfiltered(final Bean obj) {
		final XmlDatasetField other = (XmlDatasetField)obj;
		if(!ObjectUtil.areEqual(this.name, other.name)) return false;
		if(this.type!=other.type) return false;
		// Arrays.equals compares element by element with equals, so nested arrays inside values
		// match only when they are the same object.
		if(!Arrays.equals(this.values, other.values)) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hashCode = 1;
		hashCode = 31*hashCode+(this.name==null?0:this.name.hashCode());
		hashCode = 31*hashCode+(this.type==null?0:this.type.hashCode());
		hashCode = 31*hashCode+Arrays.hashCode(this.values);
		return hashCode;
	}

	public XmlDatasetField(final XmlDatasetField copyFrom, final ArgumentHolder marker) {
		assignFrom(copyFrom);
	}

	@MethodAnnotation
	protected void assignFrom(final XmlDatasetField copyFrom) {
		this.name=copyFrom.name;
		this.type=copyFrom.type;
		// The clone gives this bean its own array, so replacing one of its elements doesn't reach
		// the source, but the element objects stay shared.
		this.values=copyFrom.values == null ? null : copyFrom.values.clone();
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new XmlDatasetField(this, null);
	}

	public XmlDatasetField() {
	}
}
