/*
 * Greater-than filter option holding one threshold string, which is used in two ways.
 * fillDescription writes the value, the GreaterThanOperator symbol and a fresh handler into a
 * FilterCondition. createCondition parses the string against the field's type and format settings
 * into a Filter2 with GREATER_THAN. Equality, hashing and both copy paths cover just the value, on
 * top of the base class.
 */
package com.quarelia.datamodel;

import com.quarelia.GreaterThanOperator;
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

/**
 * Filter table rows whose field is greater than a certain value.
 */
@TypeInfo(group = "DataManagerApi", value = "GreaterThanDbFilterOptions", description = ">")
public class GreaterThanDbFilterOptions extends AbstractDbFilterOptions {

	/**
	 * The filter threshold, expressed as a string.
	 */
	@ColumnSpec(label = "Value", required = true, requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String value;

	@Override
	public void fillDescription(FilterCondition condition) {
	    condition.userValue = this.value;
	    condition.operationNameInternal = GreaterThanOperator.INSTANCE.getSymbol();
	    condition.operator = GreaterThanOperator.INSTANCE.createHandler();
	}

	@Override
	public Filter2 createCondition(String fieldName, FieldType2 type, FormatSettings formatSettings) throws DataException3 {
		// The threshold stays a string until this point; parseValue converts it using the field
		// type and format settings, so the same text can become a different Filter2 operand for
		// different fields.
		return new Filter2(fieldName, FilterOperator.GREATER_THAN, parseValue(value, type, formatSettings));
	}

	
	/**
	 * Create a new empty instance of <code>GreaterThanDbFilterOptions</code>.
	 */
	public GreaterThanDbFilterOptions() {
		super();
	}


	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		GreaterThanDbFilterOptions that = (GreaterThanDbFilterOptions)obj;
		// The strings match when they are the same reference (including both null) or both
		// non-null and equal; for example, null against "5" returns false.
		if(this.value != that.value && !(this.value != null && that.value != null && this.value.equals(that.value))) {
			return false;
		}
		return true;
	}


	@Override
	@MethodAnnotation
	public boolean equalsOther(Bean obj) {
		GreaterThanDbFilterOptions that = (GreaterThanDbFilterOptions)obj;
		if(this.value != that.value && !(this.value != null && that.value != null && this.value.equals(that.value))) {
			return false;
		}
		return true;
	}


	@Override
	@MethodAnnotation
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// A null value hashes as 0, so an empty instance gives 31 * 1 + 0 = 31.
		result = prime * result + (this.value == null ? 0: this.value.hashCode());
		return result;
	}
	


    /**
     * The marker argument is not read; it only gives the copy constructor its own signature, and
     * callers here pass null.
     */
    public GreaterThanDbFilterOptions(GreaterThanDbFilterOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.value = copyFrom.value;
	}

	@MethodAnnotation
	protected void copyValuesFrom(GreaterThanDbFilterOptions copyFrom) {
		// Base-class fields are copied first, then the threshold; String is immutable, so sharing
		// the reference is enough.
		super.copyBaseFrom(copyFrom);
		this.value = copyFrom.value;
	}


	@Override
	@MethodAnnotation
	public Bean copy() {		
		return new GreaterThanDbFilterOptions(this, null);
	}


}
