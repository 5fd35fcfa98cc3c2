/*
 * Holds two flags for a block that deletes empty data, one for empty fields and one for empty
 * records, and both are on by default. Equality, hashing and copying each handle the superclass
 * first and then the two flags, so a change to the field list has to be made in every one of those
 * methods.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(namespace = "DataManagerApi", value = "DeleteEmptyDataOptions")
public class DeleteEmptyDataOptions extends BlockOptions
{
	public DeleteEmptyDataOptions()
	{
		this.deleteEmptyFields = true;
		this.deleteEmptyRecords = true;
	}
	
    @ColumnSpec(label="Delete empty fields")
    public boolean deleteEmptyFields;

    @ColumnSpec(label="Delete empty records")
    public boolean deleteEmptyRecords;

	/**
	 * Both fields here are primitives, so filterForNested only affects the superclass comparison.
	 */
	@Override
	@MethodAnnotation
	public boolean filteredEquals(Bean obj, NullResultPolicy filterForNested)
	{
		if (!super.filteredEquals(obj, filterForNested)) {
			return false;
		}
		DeleteEmptyDataOptions other = (DeleteEmptyDataOptions) obj;
		if (deleteEmptyFields != other.deleteEmptyFields) {
			return false;
		}
		if (deleteEmptyRecords != other.deleteEmptyRecords) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj)
	{
		if (!super.valueEquals(obj)) {
			return false;
		}
		DeleteEmptyDataOptions other = (DeleteEmptyDataOptions) obj;
		if (deleteEmptyFields != other.deleteEmptyFields) {
			return false;
		}
		if (deleteEmptyRecords != other.deleteEmptyRecords) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Booleans hash as 1231 for true and 1237 for false, as Boolean.hashCode does; with both
		// flags true this is (super.hashCode() * 31 + 1231) * 31 + 1231.
		return (super.hashCode() * 31 + (deleteEmptyFields ? 1231 : 1237)) * 31 + (deleteEmptyRecords ? 1231 : 1237);
	}

	public DeleteEmptyDataOptions(DeleteEmptyDataOptions copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		deleteEmptyFields = copyFrom.deleteEmptyFields;
		deleteEmptyRecords = copyFrom.deleteEmptyRecords;
	}

	@MethodAnnotation
	protected void assignFrom(DeleteEmptyDataOptions copyFrom)
	{
		super.assignFrom(copyFrom);
		deleteEmptyFields = copyFrom.deleteEmptyFields;
		deleteEmptyRecords = copyFrom.deleteEmptyRecords;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new DeleteEmptyDataOptions(this, null);
	}
}
