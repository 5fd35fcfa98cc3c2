/*
 * Top-level bean that holds a snapshot of a table: one XmlDatasetField per column, the row count
 * and the schema preferences, all captured by the DataTable2 constructor. Each method that
 * rebuilds a table fills parallel arrays of names, types and column data from __fields. It passes
 * them, with a DefaultValue over the resolved preferences, to a DataTable or a ChangeSet.
 * createEmptyTable uses empty column data and zero rows. Equality, hashing and copying cover all
 * three fields.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanArrays;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ObjectUtil;
import com.quarelia.util.TaskNode;

@Marker
public final class XmlDataset extends Bean<XmlDataset> {

	@Alias("fields")
	public XmlDatasetField[] __fields;

	@Alias("rowCount")
	public int __rowCount;

	@Alias("tableSchemaPreferences")
	public SchemaPreferences __tableSchemaPreferences;

	/**
	 * Column order is kept: __fields[i] is built from column i of the table.
	 */
	public XmlDataset(DataTable2 table) {
		// Store fields.
		this.__fields = new XmlDatasetField[table.getFieldCount()];
		for (int i = 0; i < __fields.length; i++) {
			__fields[i] = new XmlDatasetField(table, i);
		}

		// Store record count.
		this.__rowCount = table.getRowCount();

		// Store table schema preferences.
		this.__tableSchemaPreferences = table.getSchema().getPreferences();
	}

	/**
	 * Rebuilds a table with the stored values and __rowCount rows. __fields[i] supplies entry i of
	 * each parallel array, so the column order matches the snapshot.
	 */
	public DataTable createTable(TaskNode monitor) {
		// Extract metadata.
		String[] fieldNames = new String[__fields.length];
		Class[] fieldTypes = new Class[__fields.length];
		Object[] fieldValues = new Object[__fields.length];
		for (int i = 0; i < fieldValues.length; i++) {
			fieldNames[i] = __fields[i].name;
			fieldTypes[i] = __fields[i].type;
			fieldValues[i] = __fields[i].getData();
		}

		// Return data table.
		return new DataTable(
			fieldNames, fieldTypes, fieldValues, __rowCount,
			new DefaultValue(resolvePreferences()),
			false, monitor);
	}

	/**
	 * Uses the same column names and types as createTable, but each column's data comes from
	 * createEmptyData and the row count passed is 0.
	 */
	public DataTable createEmptyTable(TaskNode monitor) {
		// Extract metadata.
		String[] fieldNames = new String[__fields.length];
		Class[] fieldTypes = new Class[__fields.length];
		Object[] fieldValues = new Object[__fields.length];
		for (int i = 0; i < fieldValues.length; i++) {
			fieldNames[i] = __fields[i].name;
			fieldTypes[i] = __fields[i].type;
			fieldValues[i] = __fields[i].createEmptyData();
		}

		// Return data table.
		return new DataTable(
			fieldNames, fieldTypes, fieldValues, 0,
			new DefaultValue(resolvePreferences()),
			false, monitor);
	}

	/** The rows of the dataset as a table, its values read and shown with the given format settings. */
	public DataTable rows(FormatSettings options) {
		String[] fieldNames = new String[__fields.length];
		Class[] fieldTypes = new Class[__fields.length];
		Object[] fieldValues = new Object[__fields.length];
		for (int i = 0; i < fieldValues.length; i++) {
			fieldNames[i] = __fields[i].name;
			fieldTypes[i] = __fields[i].type;
			fieldValues[i] = __fields[i].getData();
		}
		return new DataTable(fieldNames, fieldTypes, fieldValues, __rowCount, new DefaultValue(resolvePreferences()), false, options);
	}

	/** The dataset's rows as a change set, read with the given format settings (the columns that {@link #rows} gives). */
	public ChangeSet load(FormatSettings options) {
		String[] fieldNames = new String[__fields.length];
		Class[] fieldTypes = new Class[__fields.length];
		Object[] fieldValues = new Object[__fields.length];
		for (int i = 0; i < fieldValues.length; i++) {
			fieldNames[i] = __fields[i].name;
			fieldTypes[i] = __fields[i].type;
			fieldValues[i] = __fields[i].getData();
		}
		return new ChangeSet(fieldNames, fieldTypes, fieldValues, __rowCount, new DefaultValue(resolvePreferences()), options);
	}

	/** The dataset as a table with its rows, with the given format settings (the same table as {@link #rows}). */
	public DataTable table(FormatSettings options) {
		return rows(options);
	}

	/**
	 * Resolves the stored preferences with a null PreferenceContext. A null
	 * __tableSchemaPreferences makes this throw NullPointerException, and every method that builds
	 * a table calls it.
	 */
	public SchemaPreferences resolvePreferences() {
		return __tableSchemaPreferences.resolve((PreferenceContext) null);
	}

	/**
	 * Linear search by name using ObjectUtil.areEqual. With duplicate names the first column wins,
	 * and an unknown name gives null.
	 */
	public Class getFieldType(String fieldName) {
		for (XmlDatasetField column : __fields) {
			if (ObjectUtil.areEqual(column.name, fieldName)) {
				return column.type;
			}
		}
		return null;
	}

	/**
	 * Returns the size given by the L column type mapping of the stored
	 * schema preferences, or 0 if there is no such mapping.
	 */
	public int getMappedSize() {
		// Access L column type mapping.
		DefaultValue source = new DefaultValue(__tableSchemaPreferences);
		// Unlike the table-building methods, the DefaultValue here wraps the stored preferences
		// directly, not resolvePreferences().
		ItemType itemType = ItemRegistry4.ITEM_L.itemType;
		TypeMapping mi = TypeRegistry2.INSTANCE.lookup(
			(PreferenceSource) source, itemType, (TypeMapping) null);
		if (mi != null) {
			return mi.getSize();
		}
		else {
			return 0;
		}
	}


	@Override
	@MethodAnnotation
	public boolean equalsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
		final XmlDataset other = (XmlDataset)obj;
		// Each reference field matches when both sides are the same object, or when both are
		// non-null and BeanUtils reports them equal under the filter policy.
		if(this.__fields!=other.__fields&&(this.__fields==null||other.__fields==null||!BeanUtils.equalsFiltered(this.__fields, other.__fields, filterForNested))) return false;
		if(this.__rowCount!=other.__rowCount) return false;
		if(this.__tableSchemaPreferences!=other.__tableSchemaPreferences&&(this.__tableSchemaPreferences==null||other.__tableSchemaPreferences==null||!BeanUtils.equalsFiltered(this.__tableSchemaPreferences, other.__tableSchemaPreferences, filterForNested))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsUnfiltered(final Bean obj) {
		final XmlDataset other = (XmlDataset)obj;
		if(this.__fields!=other.__fields&&(this.__fields==null||other.__fields==null||!BeanUtils.equalsUnfiltered(this.__fields, other.__fields))) return false;
		if(this.__rowCount!=other.__rowCount) return false;
		if(this.__tableSchemaPreferences!=other.__tableSchemaPreferences&&(this.__tableSchemaPreferences==null||other.__tableSchemaPreferences==null||!BeanUtils.equalsUnfiltered(this.__tableSchemaPreferences, other.__tableSchemaPreferences))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hashCode = 1;
		// Each step computes 31*hash + part, with 0 for a null part. For example, null fields, 0
		// rows and null preferences give ((31*1+0)*31+0)*31+0 = 29791.
		hashCode = 31*hashCode+(this.__fields==null?0:BeanUtils.arrayHash(this.__fields));
		hashCode = 31*hashCode+this.__rowCount;
		hashCode = 31*hashCode+(this.__tableSchemaPreferences==null?0:this.__tableSchemaPreferences.hashCode());
		return hashCode;
	}

	public XmlDataset(final XmlDataset copyFrom, final ArgumentHolder marker) {
		// The clone means the copy never shares the array object with copyFrom. The elements pass
		// through BeanArrays.copyElements, and the preferences pass through duplicate().
		this.__fields=copyFrom.__fields == null ? null :  (XmlDatasetField[])BeanArrays.copyElements(copyFrom.__fields, copyFrom.__fields.clone());
		this.__rowCount=copyFrom.__rowCount;
		this.__tableSchemaPreferences=copyFrom.__tableSchemaPreferences == null ? null :  (SchemaPreferences)copyFrom.__tableSchemaPreferences.duplicate();
	}

	@MethodAnnotation
	protected void assignFrom(final XmlDataset copyFrom) {
		// Replaces all three fields the same way the copy constructor sets them, without calling
		// super.assignFrom.
		this.__fields=copyFrom.__fields == null ? null :  (XmlDatasetField[])BeanArrays.copyElements(copyFrom.__fields, copyFrom.__fields.clone());
		this.__rowCount=copyFrom.__rowCount;
		this.__tableSchemaPreferences=copyFrom.__tableSchemaPreferences == null ? null :  (SchemaPreferences)copyFrom.__tableSchemaPreferences.duplicate();
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new XmlDataset(this, null);
	}

	public XmlDataset() {
	}

	@Override
	public boolean isTopLevel() {
		return true;
	}
}
