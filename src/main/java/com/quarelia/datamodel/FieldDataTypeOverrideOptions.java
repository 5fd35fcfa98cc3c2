/*
 * Holds one optional SQL column type per field data type, which ExportUtils.resolveType picks by
 * the column's type: LONG gives longType, DOUBLE doubleType, STRING stringType and DATE dateType.
 * The copy constructor, copy, equalsContent and hashCode all cover the same four strings, so a
 * copy compares equal to its source and hashes alike.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;

/**
 * The SQL data type that a database publisher gives the columns of each field type when it creates a new
 * table ({@link DatabasePublisherOptions#fieldDataTypeOverrideOptions}, the "SQL data types" section). An
 * empty type leaves the choice to the database vendor's default for that field type; a field's own
 * {@link FieldOverrideOptions#sqlDataType} comes before these.
 */
@TypeInfo(group = "DataManagerApi", value = "FieldDataTypeOverrideOptions")
public class FieldDataTypeOverrideOptions extends ReflectiveBean
{
	@ColumnSpec(label = "Integer fields", description = "The SQL data type of the columns of integer fields. If empty, the vendor's default is used.",
		requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String longType;

	@ColumnSpec(label = "Decimal fields", description = "The SQL data type of the columns of decimal fields. If empty, the vendor's default is used.",
		requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String doubleType;

	@ColumnSpec(label = "Text fields", description = "The SQL data type of the columns of text fields. If empty, the vendor's default is used.",
		requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String stringType;

	@ColumnSpec(label = "Date fields", description = "The SQL data type of the columns of date fields. If empty, the vendor's default is used.",
		requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String dateType;

	public FieldDataTypeOverrideOptions()
	{
	}

	/**
	 * Copies the four type names by reference. Strings are immutable, so setting a field on the
	 * copy leaves the source as it was.
	 */
	public FieldDataTypeOverrideOptions(FieldDataTypeOverrideOptions copyFrom, ArgumentHolder marker)
	{
		longType = copyFrom.longType;
		doubleType = copyFrom.doubleType;
		stringType = copyFrom.stringType;
		dateType = copyFrom.dateType;
	}

	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested)
	{
		// Nested matching is plain content equality, so the null-result policy does not change the
		// outcome.
		return equalsContent(obj);
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj)
	{
		// The argument must be a FieldDataTypeOverrideOptions. Another type fails the cast, and
		// null passes the cast but fails on the first field read.
		FieldDataTypeOverrideOptions other = (FieldDataTypeOverrideOptions) obj;
		return same(longType, other.longType) && same(doubleType, other.doubleType) && same(stringType, other.stringType)
				&& same(dateType, other.dateType);
	}

	private static boolean same(String a, String b)
	{
		// Two nulls count as equal, and null never equals a set value, so an unset type differs
		// from any named one.
		return a == b || (a != null && a.equals(b));
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Folds the four hashes in the order that equalsContent compares them, with null counting
		// as 0. With every type unset, the result is 31 to the fourth, 923521.
		return (((1 * 31 + (longType == null ? 0 : longType.hashCode())) * 31
				+ (doubleType == null ? 0 : doubleType.hashCode())) * 31
				+ (stringType == null ? 0 : stringType.hashCode())) * 31
				+ (dateType == null ? 0 : dateType.hashCode());
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new FieldDataTypeOverrideOptions(this, null);
	}
}
