/*
 * Bean that holds a dataset's column and row counts. Its equality, hashing and copying are built
 * from those two ints alone.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("datasetmeta")
public class DatasetMeta extends Bean<DatasetMeta>
{
	public int columnCount;
	public int rowCount;

	@MethodAnnotation
	public boolean equalsFiltered(Bean o, NullResultPolicy filter)
	{
		DatasetMeta that = (DatasetMeta)o;
		if ( columnCount != that.columnCount ) return false;
		if ( rowCount != that.rowCount ) return false;
		return true;
	}
	@MethodAnnotation
	public boolean equalsValues(Bean o)
	{
		DatasetMeta that = (DatasetMeta)o;
		if ( columnCount != that.columnCount ) return false;
		if ( rowCount != that.rowCount ) return false;
		return true;
	}
	@MethodAnnotation
	public int hashCode()
	{
		// Example: with columnCount 2 and rowCount 3, result becomes 31*1+2 = 33 and then 31*33+3
		// = 1026.
		int result = 1;
		result = 31*result + columnCount;
		result = 31*result + rowCount;
		return result;
	}
	/**
	 * The holder argument is ignored; only the two counts are taken from o.
	 */
	public DatasetMeta(DatasetMeta o, ArgumentHolder holder)
	{
		this.columnCount = o.columnCount;
		this.rowCount = o.rowCount;
	}
	@MethodAnnotation
	protected void copyFields(DatasetMeta o)
	{
		this.columnCount = o.columnCount;
		this.rowCount = o.rowCount;
	}
	@MethodAnnotation
	public Bean copy() { return new DatasetMeta(this,null);}
	public DatasetMeta() {}
}
