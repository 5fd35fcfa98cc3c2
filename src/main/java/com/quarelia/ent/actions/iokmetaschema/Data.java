package com.quarelia.ent.actions.iokmetaschema;

import com.quarelia.DataTable2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "iokmeta", value = "data")
public class Data extends Bean<Data> {

	public int recordCount;

	public int fieldCount;

	public Field[] fields;

	public Data() {
	}

	public Data(DataTable2 dataTable, int recordCount, boolean getStats) {
		boolean reg = SchemaRegistry.needsRegistration();

		this.fieldCount = dataTable.getColumnCount();

		this.recordCount = recordCount;
		this.fields = new Field[dataTable.getColumnCount()];
		for (int i = 0; i < dataTable.getColumnCount(); i++) {
			this.fields[i] = new Field(dataTable, i, getStats);
			if (reg) {
				break;
			}
		}

	}

	/**
	 * Indicates whether some other bean has the same value as this one,
	 * comparing nested values with the given filter.
	 * 
	 * @see #valueEquals(Bean)
	 */
	@Override
	@MethodAnnotation
	public boolean valueEqualsNested(Bean obj, NullResultPolicy filterForNested) {
		Data other = (Data) obj;

		if (this.recordCount != other.recordCount)
			return false;
		if (this.fieldCount != other.fieldCount)
			return false;
		if (this.fields != other.fields
				&& (this.fields == null || other.fields == null || !BeanUtils3
						.equalsNested(this.fields, other.fields, filterForNested)))
			return false;

		return true;
	}

	/**
	 * Indicates whether some other bean has the same value as this one,
	 * checking the deep value of all nested fields.
	 * 
	 * @see #valueEqualsNested(Bean, NullResultPolicy)
	 */
	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj) {
		Data other = (Data) obj;

		if (this.recordCount != other.recordCount)
			return false;
		if (this.fieldCount != other.fieldCount)
			return false;
		if (this.fields != other.fields
				&& (this.fields == null || other.fields == null || !BeanUtils3
						.valueEquals(this.fields, other.fields)))
			return false;

		return true;
	}

	/**
	 * Returns a hash code value for this bean, computed from all the fields.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.recordCount);
		hash = hash * 31 + (this.fieldCount);
		hash = hash * 31
				+ (this.fields == null ? 0 : BeanUtils3.hashArray(this.fields));
		return hash;
	}

	public Data(Data copyFrom, ArgumentHolder marker) {
		// shallow copy scalar fields
		this.recordCount = copyFrom.recordCount;
		this.fieldCount = copyFrom.fieldCount;
		// copy list fields
		this.fields = copyFrom.fields == null ? null : ListCopier.copy(
				copyFrom.fields, copyFrom.fields.clone());
	}

	/**
	 * Copies the fields of the given bean into this one.
	 */
	@MethodAnnotation
	protected void copyFields(Data copyFrom) {
		// shallow copy scalar fields
		this.recordCount = copyFrom.recordCount;
		this.fieldCount = copyFrom.fieldCount;
		// copy list fields
		this.fields = copyFrom.fields == null ? null : ListCopier.copy(
				copyFrom.fields, copyFrom.fields.clone());
	}

	/**
	 * Copies this bean using the copy constructor.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new Data(this, null);
	}

}
