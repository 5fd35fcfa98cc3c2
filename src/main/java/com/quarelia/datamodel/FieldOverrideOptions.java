/*
 * Holds per-field settings for writing one field to a database table: the source field, the column
 * name, the SQL data type, and the NOT NULL and primary-key flags. The class-level RestApiSpec
 * exposes only the LIST_HEADER operation and lists these five properties, with field and
 * outputColumnName marked read-only. Unlike the custom block options, this class extends
 * ReflectiveBean directly. Its two flags are primitives, so they are never null and compare with
 * plain !=. Equality, hashing and both copy paths cover the same five fields in declaration order.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.LoadingMode;

@TypeInfo(group = "DataManagerApi", value = "FieldOverrideOptions")
@RestApiSpec(operations={Guard.LIST_HEADER},
        value = @ApiInfo(
                @RestApiTypeDoc(
                        params = {
                        	@RestMethodOptions(value="field", cardinality=Cardinality.HALF, readOnly=true),
                        	@RestMethodOptions(value="outputColumnName", cardinality=Cardinality.HALF, readOnly=true),
                        	@RestMethodOptions(value="sqlDataType", cardinality=Cardinality.HALF),
                        	@RestMethodOptions(value="allowNull", cardinality=Cardinality.HALF),
                        	@RestMethodOptions(value="primaryKey", cardinality=Cardinality.HALF)
                        })))
public class FieldOverrideOptions extends ReflectiveBean
{
	// Its ColumnSpec makes it a field-choice column whose choices load in LIST mode.
	@ColumnSpec(label = "Input field", type = FieldType2.FIELD_CHOICE, loading = LoadingMode.LIST, 
			requirementOptions = @RestRequirementOptions(example = "Select a field"))
	public String field;

	@ColumnSpec(label = "Output column name", description = 
		"The name of the database column. Used when creating the table and updating the data. If empty, the field name will be used.", 
		requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String outputColumnName;

	@ColumnSpec(label = "SQL data type", description =
		"The database column data-type. Used when creating the table. If empty the data-type will be selected based on the Omniscope field type, and the SQL data types section above.",
		requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String sqlDataType;

	// A primitive defaulting to true, so a freshly built instance carries no NOT NULL setting
	// until this is set false.
	@ColumnSpec(label = "Allow null", description = 
			"By default Omniscope fields are nullable. Untick to specify that the database column will not accept null/empty values (SQL: NOT NULL)." ,
		requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public boolean allowNull = true;

	// Defaults to false; as a primitive it has no unset state.
	@ColumnSpec(label = "Primary key", description = 
			"If ticked the field will be specified as a primary key when creating the table. Not needed by Omniscope but may be needed by some vendors or for external reasons.",
		requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public boolean primaryKey = false;

	public FieldOverrideOptions()
	{
	}

	@Override
	@MethodAnnotation
	public boolean contentEqualsFiltered(Bean obj, BeanFilter filterForNested)
	{
		// The cast assumes obj is a FieldOverrideOptions; any other Bean throws
		// ClassCastException.
		FieldOverrideOptions other = (FieldOverrideOptions) obj;
		// For the three strings, identical references or both null pass, a single null fails, and
		// otherwise String.equals decides. Null and an empty column name are therefore different.
		if (field != other.field && (field == null || other.field == null || !field.equals(other.field)))
		{
			return false;
		}
		if (outputColumnName != other.outputColumnName && (outputColumnName == null || other.outputColumnName == null
				|| !outputColumnName.equals(other.outputColumnName)))
		{
			return false;
		}
		if (sqlDataType != other.sqlDataType
				&& (sqlDataType == null || other.sqlDataType == null || !sqlDataType.equals(other.sqlDataType)))
		{
			return false;
		}
		// Primitive booleans compare directly, with no null case.
		if (allowNull != other.allowNull)
		{
			return false;
		}
		if (primaryKey != other.primaryKey)
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj)
	{
		// No field here is a list or nested bean, so this matches contentEqualsFiltered exactly
		// and the filter has nothing to act on.
		FieldOverrideOptions other = (FieldOverrideOptions) obj;
		if (field != other.field && (field == null || other.field == null || !field.equals(other.field)))
		{
			return false;
		}
		if (outputColumnName != other.outputColumnName && (outputColumnName == null || other.outputColumnName == null
				|| !outputColumnName.equals(other.outputColumnName)))
		{
			return false;
		}
		if (sqlDataType != other.sqlDataType
				&& (sqlDataType == null || other.sqlDataType == null || !sqlDataType.equals(other.sqlDataType)))
		{
			return false;
		}
		if (allowNull != other.allowNull)
		{
			return false;
		}
		if (primaryKey != other.primaryKey)
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Hashes the five fields in declaration order, with nulls as 0 and booleans as 1231 for
		// true and 1237 for false. A fresh instance with no strings set gives
		// ((31*31*31*31)+1231)*31+1237 = 924752*31+1237 = 28668549.
		return ((((1 * 31 + (field == null ? 0 : field.hashCode())) * 31
				+ (outputColumnName == null ? 0 : outputColumnName.hashCode())) * 31
				+ (sqlDataType == null ? 0 : sqlDataType.hashCode())) * 31 + (allowNull ? 1231 : 1237)) * 31
				+ (primaryKey ? 1231 : 1237);
	}

	// Every field is a String or a primitive, so plain assignment gives an independent copy of
	// each value; the marker is not read.
	public FieldOverrideOptions(FieldOverrideOptions copyFrom, CopyMarker marker)
	{
		field = copyFrom.field;
		outputColumnName = copyFrom.outputColumnName;
		sqlDataType = copyFrom.sqlDataType;
		allowNull = copyFrom.allowNull;
		primaryKey = copyFrom.primaryKey;
	}

	// Makes the same assignments as the copy constructor, applied to an existing instance.
	@MethodAnnotation
	protected void copyFieldsFrom(FieldOverrideOptions copyFrom)
	{
		field = copyFrom.field;
		outputColumnName = copyFrom.outputColumnName;
		sqlDataType = copyFrom.sqlDataType;
		allowNull = copyFrom.allowNull;
		primaryKey = copyFrom.primaryKey;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean()
	{
		// Creates the copy through the copy constructor with a null marker.
		return new FieldOverrideOptions(this, null);
	}
}
