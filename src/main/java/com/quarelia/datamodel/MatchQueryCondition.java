/*
 * Represents a leaf query condition that matches a mandatory text value, joined to neighbouring
 * conditions through a logical operator that defaults to AND. conditionType returns the shared
 * FilterSerializer instance to execute it. The equality, hash and copy members all cover both
 * value and operator.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DisplayStyle;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group="DataManagerApi", value="MatchQueryCondition", label="Match")
public class MatchQueryCondition extends LeafQueryCondition {
	@ColumnSpec(label="Value", editable=true, 
			requirementOptions=@RestRequirementOptions(requirement=Requirement.MANDATORY))
	public String value;

	/**
	 * Defaults to AND, so a condition built by either constructor already has an operator; it can
	 * still be set to null, which hashCode maps to 0.
	 */
	@ColumnSpec(label="operator", widgetType=WidgetType.INLINED, display=DisplayStyle.COMPACT, searchable=true)
	public LogicalOperator operator = LogicalOperator.AND;

	public MatchQueryCondition() { }

	public MatchQueryCondition(String value) { this.value = value; }

	@Override
	QueryExecutor conditionType() { return FilterSerializer.instance; }

	@Override
	@MethodAnnotation
	public boolean hasEqualFields(Bean obj, NullResultPolicy filterForNested) {
		MatchQueryCondition other = (MatchQueryCondition) obj;
		if(value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
			return false;
		}
		// Enum constants are singletons, so reference comparison is enough for operator.
		if(operator != other.operator) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean hasEqualFieldsUnfiltered(Bean obj) {
		MatchQueryCondition other = (MatchQueryCondition) obj;
		if(value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
			return false;
		}
		if(operator != other.operator) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Computed as (31 + valueHash) * 31 + ordinal, so with both fields null the result is 31 *
		// 31 = 961. Using the ordinal ties the hash to the declaration order of LogicalOperator.
		return (31 + (value == null ? 0 : value.hashCode())) * 31 + (operator == null ? 0 : operator.ordinal());
	}

	/**
	 * The parent copies its own state first, then both fields are copied from copyFrom; the marker
	 * is never read.
	 */
	public MatchQueryCondition(MatchQueryCondition copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		value = copyFrom.value;
		operator = copyFrom.operator;
	}

	@MethodAnnotation
	protected void copyFields(MatchQueryCondition copyFrom) {
		super.copyFields(copyFrom);
		value = copyFrom.value;
		operator = copyFrom.operator;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new MatchQueryCondition(this, null);
	}
}
