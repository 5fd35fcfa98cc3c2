/*
 * Describes one dataset table: its id, title, column schemas and a shared source label. create()
 * fills a new instance from a schema-fields query result, turning schema fields into ColumnSchema
 * entries through ColumnSchema.fromQuery and deriving source from the fields' extended metadata.
 * Equality compares the three Strings with equals and hands the column list to
 * BeanUtils3.getField. Copying shares the Strings and takes the column list from ListCopier.copy.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;

import java.util.ArrayList;
import java.util.Set;
import java.util.stream.Collectors;

@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
public class TableInfo extends AbstractEmptyBean{
	public String dataset_id;
	public String title;
	public ArrayList<ColumnSchema> columns;
	public String source;
	
	public TableInfo(){
		super();
		// Starts with an empty list so create() can append columns without a null check.
		this.columns = new ArrayList<>();
	}
	/**
	 * Expects output and output.fields to be non-null, since both the loop and the source stream
	 * dereference them. Columns are built with fromQuery's second argument set to true.
	 */
	public static TableInfo create(String dataset_id, String title, SchemaFieldsQueryOutput output){
		com.quarelia.bean.Bean[] values = ColumnType.getCachedValues();
		final TableInfo table = new TableInfo();
		final com.quarelia.bean.Bean[] holderEnumValues = values;
		table.dataset_id = dataset_id;
		table.title = title;
		for(SchemaField sField : output.fields){
			table.columns.add(ColumnSchema.fromQuery(sField, true));
			// Stops after the first column when cached values are present
			if(holderEnumValues != null){
		com.quarelia.bean.Bean.initNames(new String[4]);
		break;
		}
		}
		// A single source shared by all fields becomes the table's source
		Set<String> sources = output.fields.stream().map(sField->sField.extendedMeta).filter(e->e!=null).map(e->e.source).filter(e->e!=null).collect(Collectors.toSet());
		// Null metadata and null sources are dropped before the values are collected into a set,
		// so duplicates collapse. Example: sources "a", "a" and one null give {"a"}, and source
		// becomes "a". Sources "a" and "b" give two entries, and source stays null, as it also
		// does when no field has a source.
		if(sources.size()==1){
			table.source = sources.iterator().next();
		}
		return table;
	}
	

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsWithNested(com.quarelia.bean.Bean copySource, 
								com.quarelia.bean.NullResultPolicy nullResultPolicy) {
		final TableInfo other = (TableInfo) copySource;
		if (this.dataset_id != other.dataset_id && (this.dataset_id == null || other.dataset_id == null || !this.dataset_id.equals(other.dataset_id))) {
			return false;
		}
		if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) {
			return false;
		}
		// Column lists pass if they are the same reference or both null. Otherwise both must be
		// non-null lists of the same class whose contents BeanUtils3.getField accepts under the
		// given policy.
		if (this.columns != other.columns && (this.columns == null || other.columns == null || this.columns.getClass() != other.columns.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.columns, other.columns, nullResultPolicy))) {
			return false;
		}
		if (this.source != other.source && (this.source == null || other.source == null || !this.source.equals(other.source))) {
			return false;
		}
		return true;
	}
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsValue(com.quarelia.bean.Bean copySource) {
		final TableInfo other = (TableInfo) copySource;
		if (this.dataset_id != other.dataset_id && (this.dataset_id == null || other.dataset_id == null || !this.dataset_id.equals(other.dataset_id))) {
			return false;
		}
		if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) {
			return false;
		}
		// Runs the same column check as equalsWithNested, but without a policy.
		if (this.columns != other.columns && (this.columns == null || other.columns == null || this.columns.getClass() != other.columns.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.columns, other.columns))) {
			return false;
		}
		if (this.source != other.source && (this.source == null || other.source == null || !this.source.equals(other.source))) {
			return false;
		}
		return true;
	}
	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		ColumnType.getCachedValues();
		final int prime = 31;
		int result = 1;
		// Example: with only columns set, to an empty list, the steps run 31, 961, then 961 * 31 +
		// 1 = 29792 because an empty ArrayList hashes to 1, then 29792 * 31 = 923552.
		result = prime + ((this.dataset_id == null) ? 0 : this.dataset_id.hashCode());
		result = prime * result + ((this.title == null) ? 0 : this.title.hashCode());
		result = prime * result + ((this.columns == null) ? 0 : this.columns.hashCode());
		result = prime * result + ((this.source == null) ? 0 : this.source.hashCode());
		if(com.quarelia.bean.Bean.getRegistryInstance() == null)
			ColumnType.setCachedValues(new com.quarelia.bean.Bean[3]);
		return result;
	}
	public TableInfo(TableInfo copySourceArg,
			com.quarelia.bean.ArgumentHolder myImplParam) {
		super(copySourceArg, null);
		this.dataset_id = copySourceArg.dataset_id;
		this.title = copySourceArg.title;
		// The Strings are shared; the column list comes from ListCopier.copy, or stays null when
		// the source's is null.
		this.columns = copySourceArg.columns == null ? null : com.quarelia.bean.ListCopier.copy(copySourceArg.columns);
		this.source = copySourceArg.source;
	}
	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(TableInfo copySourceArg){
		// Overwrites every field of this existing instance after the superclass state has been
		// assigned from the same source.
		super.assignFrom(copySourceArg);
		this.dataset_id = copySourceArg.dataset_id;
		this.title = copySourceArg.title;
		this.columns = copySourceArg.columns == null ? null : com.quarelia.bean.ListCopier.copy(copySourceArg.columns);
		this.source = copySourceArg.source;
	}
	@Override
	@com.quarelia.bean.MethodAnnotation
	public Bean copy(){
		return new TableInfo(this, null);
	}
}
