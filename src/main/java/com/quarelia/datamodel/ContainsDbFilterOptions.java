/*
 * Options of a "Contains" filter that hold one optional text value. createCondition turns the
 * value into a database filter with the CONTAINS operator, and fillDescription fills a
 * FilterCondition with the same value, the contains operator's symbol and its handler. Equality,
 * hash code and copying all go by that single value, with inherited fields copied through the
 * superclass.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.ContainsCondition;
import com.quarelia.FilterCondition;
import com.quarelia.ContainsOperator;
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

@TypeInfo(group = "DataManagerApi",
		value = "ContainsDbFilterOptions",
		label = "Contains")
public class ContainsDbFilterOptions extends AbstractDbFilterOptions {

	@ColumnSpec(label = "Value",
			searchable = true,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL)
	)
	public String value;

	public ContainsDbFilterOptions() {
	}

	@Override
	public Filter2 createCondition(String field,
								   FieldType2 type,
								   FormatSettings jsFormatOptions) throws DataException3 {

		// The field type and format settings play no part here; the value goes into the filter as
		// it is, null included.
		return new Filter2(field, FilterOperator.CONTAINS, value);
	}

	@Override
	public void fillDescription(FilterCondition description) {
		description.userValue = value;
		description.operationNameInternal = ContainsOperator.INSTANCE.getSymbol();
		// The cast expects the contains operator's handler to be a ContainsCondition; any other
		// handler type throws ClassCastException.
		description.operator = (ContainsCondition) ContainsOperator.INSTANCE.createHandler();
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException for another bean type, and a null obj throws at
		// rhs.value; only value is compared, whatever the policy.
		ContainsDbFilterOptions rhs = (ContainsDbFilterOptions) obj;
		return
				((this.value == rhs.value) || (this.value != null && rhs.value != null && this.value.equals(rhs.value)));
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		ContainsDbFilterOptions rhs = (ContainsDbFilterOptions) obj;
		return
				((this.value == rhs.value) || (this.value != null && rhs.value != null && this.value.equals(rhs.value)));
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// A null value gives 31; for the value "ab" the result is 31 + "ab".hashCode(), so equal
		// values give equal hashes.
		result = ((result * 31) + ((this.value == null) ? 0 : this.value.hashCode()));
		return result;
	}

	public ContainsDbFilterOptions(ContainsDbFilterOptions copyFrom, ArgumentHolder marker) {
		// The superclass copies the inherited fields; value is set afterwards, since it belongs
		// only to this class.
		super(copyFrom, null);
		value = copyFrom.value;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ContainsDbFilterOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		value = copyFrom.value;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ContainsDbFilterOptions(this, null);
	}

}
