/*
 * Holds a table's header as a bean: its records format, a list of column definitions, the string
 * stored under the lom alias and a timezone string. Equality, hashing and copying cover all four
 * fields, with the column list compared through BeanUtils3 and copied through ListCopier, while
 * the other fields are compared with equals or by reference and assigned directly.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldAlias;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo("iodtableheader")
@BeanOptions(displayName = Visibility.EXCLUDE)
public class TableHeader extends Bean<TableHeader> {

	/**
	 * Hashed by ordinal(), which makes it an enum, so reference comparison is enough for equality.
	 */
	public RecordsFormat recordsFormat;

	/**
	 * Column definitions; equality requires both lists to be of the same class before
	 * BeanUtils3.getField compares them.
	 */
	@FieldAlias("DataManagerApi")
	public ArrayList<ColumnDef> fieldMetas;

	@Alias("lom")
	public String lockedAndObfuscatedModeCreator = null;

	public String timezone;

	@MethodAnnotation
	@Override
	public boolean isEqualWithFilter(Bean obj, NullResultPolicy filterForNested)
	{
		// obj must be a TableHeader; any other Bean makes the cast throw ClassCastException.
		TableHeader other = (TableHeader) obj ;
		if (this.recordsFormat != other.recordsFormat) return false ;
		if (this.fieldMetas != other.fieldMetas) {
			if (this.fieldMetas == null 
			|| other.fieldMetas == null 
			|| this.fieldMetas.getClass() != other.fieldMetas.getClass()
			|| !BeanUtils3.getField(this.fieldMetas, other.fieldMetas,filterForNested)) return false ;
		}
		if (this.lockedAndObfuscatedModeCreator != other.lockedAndObfuscatedModeCreator) {
			if (this.lockedAndObfuscatedModeCreator == null 
			|| other.lockedAndObfuscatedModeCreator == null 
			|| !this.lockedAndObfuscatedModeCreator.equals(other.lockedAndObfuscatedModeCreator)) return false ;
		}
		if (this.timezone != other.timezone) {
			if (this.timezone == null 
			|| other.timezone == null 
			|| !this.timezone.equals(other.timezone)) return false ;
		}
		return true ;
	}

	@MethodAnnotation
	@Override
	public boolean isEqualTo(Bean obj)
	{
		TableHeader other = (TableHeader) obj ;
		if (this.recordsFormat != other.recordsFormat) return false ;
		// Unlike isEqualWithFilter, the list comparison passes no nested filter.
		if (this.fieldMetas != other.fieldMetas) {
			if (this.fieldMetas == null 
			|| other.fieldMetas == null 
			|| this.fieldMetas.getClass() != other.fieldMetas.getClass()
			|| !BeanUtils3.getField(this.fieldMetas, other.fieldMetas)) return false ;
		}
		if (this.lockedAndObfuscatedModeCreator != other.lockedAndObfuscatedModeCreator) {
			if (this.lockedAndObfuscatedModeCreator == null 
			|| other.lockedAndObfuscatedModeCreator == null 
			|| !this.lockedAndObfuscatedModeCreator.equals(other.lockedAndObfuscatedModeCreator)) return false ;
		}
		if (this.timezone != other.timezone) {
			if (this.timezone == null 
			|| other.timezone == null 
			|| !this.timezone.equals(other.timezone)) return false ;
		}
		return true ;
	}

	@MethodAnnotation
	@Override
	public int hashCode()
	{
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((this.recordsFormat == null) ? 0 : this.recordsFormat.ordinal());
		// ArrayList.hashCode combines the hash of each ColumnDef element, so the header hash
		// changes whenever a column's hash does.
		result = PRIME * result + ((this.fieldMetas == null) ? 0 : this.fieldMetas.hashCode());
		result = PRIME * result + ((this.lockedAndObfuscatedModeCreator == null) ? 0 : this.lockedAndObfuscatedModeCreator.hashCode());
		result = PRIME * result + ((this.timezone == null) ? 0 : this.timezone.hashCode());
		return result;
	}

	public TableHeader() { }

	@MethodAnnotation
	protected void copyFieldsFrom(TableHeader copyFrom)
	{
		this.recordsFormat = copyFrom.recordsFormat;
		// The column list goes through ListCopier.copyList when non-null; the enum and the strings
		// are assigned directly.
		this.fieldMetas = (copyFrom.fieldMetas != null) ? (ListCopier.copyList(copyFrom.fieldMetas)) : (null);
		this.lockedAndObfuscatedModeCreator = copyFrom.lockedAndObfuscatedModeCreator;
		this.timezone = copyFrom.timezone;
	}

	public TableHeader(TableHeader copyFrom, ArgumentHolder marker) {
		super();
		this.recordsFormat = copyFrom.recordsFormat;
		// Same copying as copyFieldsFrom, done at construction; copy() calls this constructor with
		// a null second argument.
		this.fieldMetas = (copyFrom.fieldMetas != null) ? (ListCopier.copyList(copyFrom.fieldMetas)) : (null);
		this.lockedAndObfuscatedModeCreator = copyFrom.lockedAndObfuscatedModeCreator;
		this.timezone = copyFrom.timezone;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new TableHeader(this, null);
	}

}
