/*
 * Prefix filter option holding the string to look for at the start of a field. fillDescription
 * fills a FilterCondition with the prefix, the StartsWithOperator symbol and its handler cast to
 * StringMatchOperator. createCondition builds no Filter2 and throws DataException3 instead.
 * Equality, hashing and copies cover the prefix plus base-class state.
 */
package com.quarelia.datamodel;

import com.quarelia.StartsWithOperator;
import com.quarelia.FilterCondition;
import com.quarelia.StringMatchOperator;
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
import com.quarelia.util.FormatSettings;

/**
 * Filter table rows by a field prefix.
 */
@TypeInfo(group = "DataManagerApi", value = "StartsWithDbFilterOptions", description = "Starts with")
public class StartsWithDbFilterOptions extends AbstractDbFilterOptions {

	/**
	 * The prefix to look for.
	 */
	@ColumnSpec(label = "Value", required = true, requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String value;

	@Override
	public void fillDescription(FilterCondition condition) {
		condition.userValue = this.value;
		condition.operationNameInternal = StartsWithOperator.INSTANCE.getSymbol();
		// The cast assumes createHandler returns a StringMatchOperator; any other handler type
		// fails here with ClassCastException.
		condition.operator = (StringMatchOperator) StartsWithOperator.INSTANCE.createHandler();
	}

	@Override
	public Filter2 createCondition(String fieldName, FieldType2 type, FormatSettings formatSettings) throws DataException3 {
		// Every call throws, so code that turns filter options into Filter2 conditions must handle
		// DataException3 for this option.
		throw DataException3.fail(errorMessage);
	}

	private static final String errorMessage = "";

	
	/**
	 * Create a new empty instance of <code>StartsWithDbFilterOptions</code>.
	 */
	public StartsWithDbFilterOptions() {
		super();
	}


	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		StartsWithDbFilterOptions that = (StartsWithDbFilterOptions)obj;
		// Prefixes match when both are null, are the same reference, or are equal strings; "ab"
		// against "abc" is unequal.
		if(this.value != that.value && !(this.value != null && that.value != null && this.value.equals(that.value))) {
			return false;
		}
		return true;
	}


	@Override
	@MethodAnnotation
	public boolean equalsOther(Bean obj) {
		StartsWithDbFilterOptions that = (StartsWithDbFilterOptions)obj;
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
		// For example, the value "a" gives 31 * 1 + 97 = 128.
		result = prime * result + (this.value == null ? 0: this.value.hashCode());
		return result;
	}
	


    /**
     * Calls the base copy constructor, then shares the immutable prefix string.
     */
    public StartsWithDbFilterOptions(StartsWithDbFilterOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.value = copyFrom.value;
	}

	@MethodAnnotation
	protected void copyValuesFrom(StartsWithDbFilterOptions copyFrom) {
		// Unlike the copy constructor, this overwrites an existing instance, copying base fields
		// first.
		super.copyBaseFrom(copyFrom);
		this.value = copyFrom.value;
	}


	@Override
	@MethodAnnotation
	public Bean copy() {		
		return new StartsWithDbFilterOptions(this, null);
	}


}
