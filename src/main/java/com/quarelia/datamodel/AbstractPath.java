/*
 * Holds a named field and its path as two public strings and gives them value semantics for the
 * bean framework, so equality, hashing and copying all cover exactly those two fields, compared
 * null-safely. Subclasses decide validity through isValid. The REST and column annotations expose
 * both strings as text inputs.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.Guard;

@TypeInfo(group = "DataManagerApi", value = "AbstractPath")
@TypeReference(JsonPath2.class)
@RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo({
    @RestApiTypeDoc(params = {
      @RestMethodOptions(value = "fieldName", cardinality = Cardinality.ONE_AND_HALF),
      @RestMethodOptions(value = "path", cardinality = Cardinality.ONE_AND_HALF)
      })}) )
public abstract class AbstractPath extends ReflectiveBean {

	@ColumnSpec(type=FieldType2.TEXT, label="Field Name", placeholder="(Field Name)")
	public String fieldName;

	public static final String PATH_SEPARATOR = "/";
	@ColumnSpec(type=FieldType2.TEXT, label="Field Path", placeholder="(Field Path)")
	public String path;

	public AbstractPath() {
		super();
	}

	public AbstractPath(String fieldName, String path) {
		this.fieldName = fieldName;
		this.path = path;
	}

	@Override
	public String toString() {
		// Joins the two fields with a colon, and a missing value prints as null, so an entry with
		// only a path shows as null:/a/b.
		return fieldName + ":" + path;
	}

	// Implementations judge whether the pair is usable, and nothing in this class checks it.
	public abstract boolean isValid();

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		// obj must be an AbstractPath or the cast throws ClassCastException. For each string, two
		// nulls or the identical reference match, one null against a non-null fails, and otherwise
		// String.equals decides.
		AbstractPath other = (AbstractPath) obj;
		if (fieldName != other.fieldName
				&& (fieldName == null || other.fieldName == null || !fieldName.equals(other.fieldName))) {
			return false;
		}
		if (path != other.path && (path == null || other.path == null || !path.equals(other.path))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		AbstractPath other = (AbstractPath) obj;
		if (fieldName != other.fieldName
				&& (fieldName == null || other.fieldName == null || !fieldName.equals(other.fieldName))) {
			return false;
		}
		if (path != other.path && (path == null || other.path == null || !path.equals(other.path))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Uses the same 31-multiplier fold as java.util.Objects.hash, and equal field pairs give
		// equal hashes, which keeps it consistent with fieldsEqual; with both fields null the
		// result is (1*31+0)*31+0 = 961.
		return (1 * 31 + (fieldName == null ? 0 : fieldName.hashCode())) * 31 + (path == null ? 0 : path.hashCode());
	}

	public AbstractPath(AbstractPath copyFrom, ArgumentHolder marker) {
		// Copies both references straight across; Strings are immutable, so the new instance
		// cannot alter the source's values.
		this.fieldName = copyFrom.fieldName;
		this.path = copyFrom.path;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AbstractPath copyFrom) {
		// Overwrites both fields of this instance in place, the mutating counterpart of the copy
		// constructor.
		this.fieldName = copyFrom.fieldName;
		this.path = copyFrom.path;
	}

}
