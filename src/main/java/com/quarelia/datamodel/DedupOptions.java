/*
 * Holds the settings of a block whose annotations describe duplicate detection: all fields or a
 * chosen field list, a minimum group size, case sensitivity and a flag for warning on empty
 * values. The no-argument constructor sets the defaults. Nested matching and content equality
 * check the parent's state first, then each field in declaration order. hashCode folds the same
 * fields, and copy goes through the copy constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value="DedupOptions")
public class DedupOptions extends BlockOptions {
	
	@ColumnSpec(
		label = "All fields")
	public boolean allFields;
	
	/**
	 * The dependency on allFields being false is only metadata for the REST layer; nothing in this
	 * class clears or ignores fields when allFields is true, so both still take part in equality
	 * and hashing.
	 */
	@ColumnSpec(
		label = "Fields",
		description = "Determines how the duplicate records are calculated. You should select a set of fields which together uniquely identifies a single record.", 
		multiValue = true, 
		fieldType = FieldType2.FIELD_CHOICE,
		requirement = @RestRequirementOptions(example = "Select one or more fields."),
		dependencies = @RestParameter(name = "allFields", matchMode = ConditionOperator.IS_FALSE))
	public ArrayList<String> fields;

	@ColumnSpec(
		label = "Minimum group size",
		defaultValue = 2)
	public int minimumGroupSize;

	@ColumnSpec(
		label = "Case sensitive")
	public boolean caseSensitive;
	
	@ColumnSpec(
		label = "Warn if empty values")
	public boolean warnIfEmptyValues;

	public DedupOptions() {
		// The defaults agree with the annotations: minimumGroupSize 2 matches its defaultValue,
		// and fields starts as an empty list rather than null, so a fresh instance never takes a
		// null branch in the comparisons.
		allFields = true;
		fields = new ArrayList<>();
		minimumGroupSize = 2;
		caseSensitive = false;
		warnIfEmptyValues = false;
	}

@Override
@MethodAnnotation 
public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
	if (!super.matchesNested(obj, filterForNested)) return false; 
	DedupOptions other = (DedupOptions)obj;
	if(allFields != other.allFields) return false;
	// The lists match when they are the same reference (including both null), or when both are
	// non-null, of the same runtime class and accepted by BeanUtils3.getField under the caller's
	// null policy; one null list and one non-null list is a mismatch.
	if (fields != other.fields && (fields == null || other.fields == null || fields.getClass() != other.fields.getClass() || !BeanUtils3.getField(fields, other.fields, filterForNested))) return false;
	if(minimumGroupSize != other.minimumGroupSize) return false;
	if(caseSensitive != other.caseSensitive) return false;
	if(warnIfEmptyValues != other.warnIfEmptyValues) return false;
	return true;
}
@Override
@MethodAnnotation 
public boolean equalsContent(Bean obj) {
	if (!super.equalsContent(obj)) return false; 
	DedupOptions other = (DedupOptions)obj;
	if(allFields != other.allFields) return false;
	if (fields != other.fields && (fields == null || other.fields == null || fields.getClass() != other.fields.getClass() || !BeanUtils3.getField(fields, other.fields))) return false;
	if(minimumGroupSize != other.minimumGroupSize) return false;
	if(caseSensitive != other.caseSensitive) return false;
	if(warnIfEmptyValues != other.warnIfEmptyValues) return false;
	return true;
}
@Override
@MethodAnnotation 
public int hashCode() {
	int result = super.hashCode();
	// Booleans contribute 1231 or 1237, the same constants Boolean.hashCode uses, so with the
	// defaults and a parent hash h this step gives 31h + 1231.
	result = result * 31 + (allFields ? 1231 : 1237);
	result = result * 31 + (fields == null ? 0 : fields.hashCode());
	result = result * 31 + this.minimumGroupSize;
	result = result * 31 + (caseSensitive ? 1231 : 1237);
	result = result * 31 + (warnIfEmptyValues ? 1231 : 1237);
	return result;
}



public DedupOptions(DedupOptions copyFrom, ArgumentHolder marker) {
	super(copyFrom, null);
	this.allFields = copyFrom.allFields;
	this.fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
	this.minimumGroupSize = copyFrom.minimumGroupSize;
	this.caseSensitive = copyFrom.caseSensitive;
	this.warnIfEmptyValues = copyFrom.warnIfEmptyValues;
}
@MethodAnnotation 
protected void copyValuesFrom(DedupOptions copyFrom) {
	super.copyFieldsFrom(copyFrom);
	this.allFields = copyFrom.allFields;
	this.fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
	this.minimumGroupSize = copyFrom.minimumGroupSize;
	this.caseSensitive = copyFrom.caseSensitive;
	this.warnIfEmptyValues = copyFrom.warnIfEmptyValues;
}
@Override
@MethodAnnotation 
public Bean copy() {
	return new DedupOptions(this, null);
}
}
