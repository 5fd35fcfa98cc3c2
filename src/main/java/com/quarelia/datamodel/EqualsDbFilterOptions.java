/*
 * Holds the single user-entered value for an equality filter. createCondition turns it into an
 * EQUALS condition on a named field, after parsing it against the field type and format settings.
 * fillDescription exports the same value with the equals operation's name and handler. The
 * equality, hash and copy members all work from that one value field, so a new field must be added
 * to each of them.
 */
package com.quarelia.datamodel;

import com.quarelia.StringSearchFilter;
import com.quarelia.EqualsOperation;
import com.quarelia.FilterCondition;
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
import com.quarelia.util.FormatSettings;

@TypeInfo(group="DataManagerApi", value="EqualsDbFilterOptions", label="=")
public class EqualsDbFilterOptions extends AbstractDbFilterOptions {

	/**
	 * Optional, so value may be null; createCondition then passes it to parseValue unchanged.
	 */
	@ColumnSpec(label="Value", editable=true, requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String value;

	public EqualsDbFilterOptions() { }

	@Override
	public Filter2 createCondition(String fieldName, FieldType2 fieldType, FormatSettings format) throws DataException3 {
		return new Filter2(fieldName, FilterOperator.EQUALS, parseValue(value, fieldType, format));
	}

	@Override
	public void fillDescription(FilterCondition outDescription) {
		outDescription.userValue = this.value;
		outDescription.operationNameInternal = EqualsOperation.INSTANCE.getName();
		// The cast requires the equals operation's handler to be a StringSearchFilter; any other
		// handler type fails here with ClassCastException.
		outDescription.operator = (StringSearchFilter)EqualsOperation.INSTANCE.createHandler();
	}

	@Override
	@MethodAnnotation
	public boolean hasEqualFields(Bean obj, NullResultPolicy filterForNested) {
		EqualsDbFilterOptions other = (EqualsDbFilterOptions) obj;
		// Null-safe comparison: the same reference or two nulls pass, and one null fails.
		// Otherwise String.equals decides. filterForNested plays no part, since the only field is
		// a plain string.
		if(value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean hasEqualFieldsUnfiltered(Bean obj) {
		EqualsDbFilterOptions other = (EqualsDbFilterOptions) obj;
		if(value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null value hashes to 31, and "a" (hash 97) hashes to 128; equal values give equal
		// hashes, which keeps this consistent with hasEqualFields.
		return 31 + (value == null ? 0 : value.hashCode());
	}

	/**
	 * The marker only selects this copying constructor and is never read; Strings are immutable,
	 * so sharing the reference is enough.
	 */
	public EqualsDbFilterOptions(EqualsDbFilterOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		value = copyFrom.value;
	}

	@MethodAnnotation
	protected void copyFields(EqualsDbFilterOptions copyFrom) {
		super.copyFields(copyFrom);
		value = copyFrom.value;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new EqualsDbFilterOptions(this, null);
	}
}
