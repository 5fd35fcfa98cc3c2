/*
 * Wraps a list of schema fields and an editable flag so that a query's field output can be stored
 * as a bean and converted back. fromQuery and toQuery deep-copy each field, so the stored schema
 * and the query objects hold separate field instances. The copy constructor and copyFieldsFrom
 * likewise deep-copy the list.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldAlias;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;

@TypeInfo(group="DataManagerApi", value="SourceSchema")
@BeanOptions(serialization=Visibility.INCLUDE, deserialization=Visibility.INCLUDE, naming=Visibility.EXCLUDE)
public class SourceSchema extends ReflectiveBean {
	/**
	 * May be null; equality, hashing and copying treat a null list as a value.
	 */
	@FieldAlias("QueryApi")
	public ArrayList<SchemaField> fields;
	public boolean isEditable = false;

	public SourceSchema() {
	}
	
	/**
	 * Helper method to wrap the given query's results into this class, deep-cloning them.
	 */
	public static SourceSchema fromQuery(SchemaFieldsQueryOutput query, boolean stripFormatting) {
		SourceSchema result = new SourceSchema();
		// Presized to the query's field count. Stripping formatting nulls it only on each copy,
		// leaving the query's own fields untouched.
		result.fields = new ArrayList<SchemaField>(query.fields.size());
		result.isEditable = query.isEditable;
		for (SchemaField f : query.fields) {
			f = BeanUtils3.copyOf(f); // deep copy
			if (stripFormatting)
				f.formatting = null;
			result.fields.add(f);
		}
		return result;
	}
	
	public SchemaFieldsQueryOutput toQuery() {
		List<SchemaField> query = new ArrayList<SchemaField>();
		// Requires fields to be non-null, since the loop iterates over it directly.
		for (SchemaField f : fields) {
			query.add(BeanUtils3.copyOf(f)); 
		}
		return new SchemaFieldsQueryOutput(query, isEditable);
	}

	@Override
	@GeneratedMember
	public boolean equalsBean(Bean obj, BeanFilter filterForNested) {
		SourceSchema other = (SourceSchema) obj;
		// The lists must have the same class as well as matching elements, so a list of another
		// class never compares equal here.
		if (fields != other.fields && (fields == null || other.fields == null
				|| fields.getClass() != other.fields.getClass()
				|| !BeanUtils3.listsEqualFiltered(fields, other.fields, filterForNested))) {
			return false;
		}
		if (isEditable != other.isEditable) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean equalsBean(Bean obj) {
		SourceSchema other = (SourceSchema) obj;
		if (fields != other.fields && (fields == null || other.fields == null
				|| fields.getClass() != other.fields.getClass() || !BeanUtils3.listsEqual(fields, other.fields))) {
			return false;
		}
		if (isEditable != other.isEditable) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Uses the list's own hashCode, which folds in each element's hash.
		return (1 * 31 + (fields == null ? 0 : fields.hashCode())) * 31 + (isEditable ? 1231 : 1237);
	}

	public SourceSchema(SourceSchema copyFrom, CopyMarker marker) {
		// Null stays null; otherwise the list is deep-copied so that edits to the copy's fields do
		// not reach the source.
		fields = copyFrom.fields == null ? null : ListCopier.deepCopy(copyFrom.fields);
		isEditable = copyFrom.isEditable;
	}

	@GeneratedMember
	protected void copyFieldsFrom(SourceSchema copyFrom) {
		fields = copyFrom.fields == null ? null : ListCopier.deepCopy(copyFrom.fields);
		isEditable = copyFrom.isEditable;
	}

	@Override
	@GeneratedMember
	public Bean copyBean() {
		return new SourceSchema(this, null);
	}
}
