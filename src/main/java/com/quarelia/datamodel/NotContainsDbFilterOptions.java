/*
 * Builds a "does not contain" filter by wrapping a CONTAINS test on the named field in a NOT
 * filter. Unlike the equality filters, it passes the stored string straight into the condition
 * without parseValue, so fieldType and format have no effect. fillDescription reports the value
 * with the name and handler of CaseOperations. The equality, hash and copy members use only the
 * value field.
 */
package com.quarelia.datamodel;

import com.quarelia.CaseOperations;
import com.quarelia.FilterCondition;
import com.quarelia.StringSearchFilter;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterOperator;
import com.quarelia.queryapi.FilterType;
import com.quarelia.util.FormatSettings;

@TypeInfo(group="DataManagerApi", value="NotContainsDbFilterOptions", label="Does not contain")
public class NotContainsDbFilterOptions extends AbstractDbFilterOptions {

	/**
	 * Optional; a null value goes into the inner CONTAINS filter as it is.
	 */
	@ColumnSpec(label="Value", editable=true, requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String value;

	public NotContainsDbFilterOptions() { }

	@Override
	public Filter2 createCondition(String fieldName, FieldType2 fieldType, FormatSettings format) throws DataException3 {
		// The inner filter carries the field, operator and value, and the outer one only negates
		// it; for example, field name with value "x" becomes NOT(name CONTAINS "x").
		return new Filter2(FilterType.NOT, new Filter2(fieldName, FilterOperator.CONTAINS, this.value));
	}

	@Override
	public void fillDescription(FilterCondition outDescription) {
		outDescription.userValue = this.value;
		outDescription.operationNameInternal = CaseOperations.INSTANCE.getName();
		// The cast throws ClassCastException if CaseOperations yields a handler that is not a
		// StringSearchFilter.
		outDescription.operator = (StringSearchFilter)CaseOperations.INSTANCE.createHandler();
	}

	@Override
	@MethodAnnotation
	public boolean hasEqualFields(Bean obj, NullResultPolicy filterForNested) {
		NotContainsDbFilterOptions other = (NotContainsDbFilterOptions) obj;
		// Two nulls are equal and one null is not; otherwise String.equals decides.
		if(value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean hasEqualFieldsUnfiltered(Bean obj) {
		NotContainsDbFilterOptions other = (NotContainsDbFilterOptions) obj;
		if(value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null value gives 31; otherwise the result is 31 plus the string's hash, consistent
		// with hasEqualFields.
		return 31 + (value == null ? 0 : value.hashCode());
	}

	/**
	 * The marker is not read; only value is copied here, and the parent copies the rest.
	 */
	public NotContainsDbFilterOptions(NotContainsDbFilterOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		value = copyFrom.value;
	}

	@MethodAnnotation
	protected void copyFields(NotContainsDbFilterOptions copyFrom) {
		super.copyFields(copyFrom);
		value = copyFrom.value;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new NotContainsDbFilterOptions(this, null);
	}
}
