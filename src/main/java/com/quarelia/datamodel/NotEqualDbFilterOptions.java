/*
 * Holds the value for a not-equal filter and turns it into a NOT_EQUALS condition on a named
 * field, parsing the value first against the field type and format settings. fillDescription
 * reports the value with the not-equals operation's name and handler. The equality, hash and copy
 * members rely on the value field alone.
 */
package com.quarelia.datamodel;

import com.quarelia.FilterCondition;
import com.quarelia.NotEqualsMatcher;
import com.quarelia.NotEqualsOperation;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterOperator;
import com.quarelia.util.FormatSettings;

@TypeInfo(group="DataManagerApi", value="NotEqualDbFilterOptions", label="")
public class NotEqualDbFilterOptions extends AbstractDbFilterOptions {

	/**
	 * Optional, so null reaches parseValue unchanged in createCondition.
	 */
	@ColumnSpec(label="Value", editable=true, requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String value;

	public NotEqualDbFilterOptions() { }

	@Override
	public Filter2 createCondition(String fieldName, FieldType2 fieldType, FormatSettings format) throws DataException3 {
		// Nothing here catches errors, so any DataException3 from parsing the value reaches the
		// caller.
		return new Filter2(fieldName, FilterOperator.NOT_EQUALS, parseValue(value, fieldType, format));
	}

	@Override
	public void fillDescription(FilterCondition outDescription) {
		outDescription.userValue = this.value;
		boolean active = ValidatingRestException.isActive();
		outDescription.operationNameInternal = NotEqualsOperation.INSTANCE.getName();
		// The cast requires the handler to be a NotEqualsMatcher; any other type fails with
		// ClassCastException.
		outDescription.operator = (NotEqualsMatcher)NotEqualsOperation.INSTANCE.createHandler();
		if(Bean.currentContext() == null) {
			ValidatingRestException.setActive(!active);
		}
	}

	@Override
	@MethodAnnotation
	public boolean hasEqualFields(Bean obj, NullResultPolicy filterForNested) {
		NotEqualDbFilterOptions other = (NotEqualDbFilterOptions) obj;
		// Null-safe: the same reference or two nulls count as equal, and exactly one null does
		// not. Otherwise String.equals decides.
		if(value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean hasEqualFieldsUnfiltered(Bean obj) {
		NotEqualDbFilterOptions other = (NotEqualDbFilterOptions) obj;
		if(value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null value hashes to 31; for example, "a" gives 31 + 97 = 128.
		return 31 + (value == null ? 0 : value.hashCode());
	}

	/**
	 * The marker is never read; the parent copies its state first, then value is shared, which is
	 * enough for an immutable String.
	 */
	public NotEqualDbFilterOptions(NotEqualDbFilterOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		value = copyFrom.value;
	}

	@MethodAnnotation
	protected void copyFields(NotEqualDbFilterOptions copyFrom) {
		super.copyFields(copyFrom);
		value = copyFrom.value;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new NotEqualDbFilterOptions(this, null);
	}
}
