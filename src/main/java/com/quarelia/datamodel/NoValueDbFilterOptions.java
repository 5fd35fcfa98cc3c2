/*
 * Filter option for rows that have no value in the field, with no settings of its own.
 * fillDescription labels the FilterCondition from FilterOperation.firstKind and the handler of
 * that kind's type. createCondition emits a Filter2 testing the field for equality with null.
 * Copying only touches base-class state.
 */
package com.quarelia.datamodel;

import com.quarelia.FilterCondition;
import com.quarelia.FilterOperation;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterOperator;
import com.quarelia.util.FormatSettings;

/**
 * Filter table rows that have no value.
 */
@TypeInfo(group = "DataManagerApi", value = "NoValueDbFilterOptions", description = "Has no value")
public class NoValueDbFilterOptions extends AbstractDbFilterOptions {

	@Override
	public void fillDescription(FilterCondition condition) {
		condition.operationNameInternal = FilterOperation.firstKind.getName();
		condition.operator = FilterOperation.firstKind.type.createHandler();
	}

	@Override
	public Filter2 createCondition(String fieldName, FieldType2 type, FormatSettings formatSettings) throws DataException3 {
		// The type and format settings are ignored: there is no operand to parse, and the null
		// EQUALS operand is what expresses the absence of a value.
		return new Filter2(fieldName, FilterOperator.EQUALS, null);
	}
	
	/**
	 * Create a new empty instance of <code>NoValueDbFilterOptions</code>.
	 */
	public NoValueDbFilterOptions() {
		super();
	}

    public NoValueDbFilterOptions(NoValueDbFilterOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyValuesFrom(NoValueDbFilterOptions copyFrom) {
		super.copyBaseFrom(copyFrom);
	}


	@Override
	@MethodAnnotation
	public Bean copy() {		
		return new NoValueDbFilterOptions(this, null);
	}


}
