/*
 * Holds a data table's definition as a list of field options plus a hidden importTruncated flag,
 * with bean equality, hashing and copying over those two fields. New instances start with one
 * placeholder field built by emptyField. createDefaultFields exposes the same starting list so
 * that other code can build it too.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestRequirementOptions;

import java.util.ArrayList;

/**
 * A {@code DataTableOptions} object defines the parameters for data table.
 */
@TypeInfo(group = "DataManagerApi", value = "DataTableOptions")
public class DataTableOptions extends ReflectiveBean {

	// Fields

	@ColumnSpec(hidden = true)
	public boolean importTruncated;

	/**
	 * Never empty on a fresh instance, since the constructor seeds one placeholder entry.
	 */
	@ColumnSpec(requirement = @RestRequirementOptions(example = "Add one or more fields"))
	public ArrayList<DataTableFieldOptions> fields;

	// Constructor

	/**
	 * Create a table options object with the default value for each field.
	 */
	public DataTableOptions() {
		this.fields = createDefaultFields();
	};

	/**
	 * Builds a new list and placeholder on every call, so callers never share one default list
	 * between tables.
	 */
	public static ArrayList<DataTableFieldOptions> createDefaultFields() {
		ArrayList<DataTableFieldOptions> list = new ArrayList<>();
		list.add(emptyField());
		return list;
	}

	/**
	 * The placeholder holds a single null value, which relies on the DataTableFieldOptions
	 * constructor leaving values non-null.
	 */
	private static DataTableFieldOptions emptyField() {
		DataTableFieldOptions f = new DataTableFieldOptions();
		f.fieldName = defaultFieldName;
		f.values.add(null);
		return f;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
		DataTableOptions other = (DataTableOptions) obj;
		if (importTruncated != other.importTruncated) {
			return false;
		}
		// As in the other beans, identical references pass; otherwise both lists must be non-null,
		// of the same runtime class and element-wise equal.
		if (fields != other.fields && (fields == null || other.fields == null
				|| fields.getClass() != other.fields.getClass()
				|| !BeanUtils3.listsEqual(fields, other.fields, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		DataTableOptions other = (DataTableOptions) obj;
		if (importTruncated != other.importTruncated) {
			return false;
		}
		if (fields != other.fields && (fields == null || other.fields == null
				|| fields.getClass() != other.fields.getClass() || !BeanUtils3.listsEqual(fields, other.fields))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With importTruncated false and fields null, this gives (31 + 1237) * 31 + 0 = 39308.
		return (1 * 31 + (importTruncated ? 1231 : 1237)) * 31 + (fields == null ? 0 : fields.hashCode());
	}

	/**
	 * Copies the flag and passes the list through ListCopier, keeping a null list null.
	 */
	public DataTableOptions(DataTableOptions copyFrom, CopyMarker marker) {
		this.importTruncated = copyFrom.importTruncated;
		this.fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
	}

	/**
	 * Copy the fields from another object of this class into this object.
	 *
	 * @param copyFrom object to copy from
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(DataTableOptions copyFrom) {
		this.importTruncated = copyFrom.importTruncated;
		this.fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
	}

	/**
	 * Make a copy of this object and return the copy.
	 *
	 * @return a copy of the object
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DataTableOptions(this, null);
	}

	/**
	 * Used by emptyField even though it is declared last; a static final String literal is a
	 * compile-time constant, so declaration order does not matter.
	 */
	private static final String defaultFieldName = "";

}
