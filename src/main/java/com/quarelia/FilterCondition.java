/*
 * Holds one filter condition on a named field and converts it to and from a FieldCondition
 * descriptor. Building from a descriptor resolves the operation by identifier, stores only its
 * name and creates the operator from the operation type's handler; getOperation later looks the
 * operation up again by that stored name. matches asks getValue for the right-hand operand and
 * hands it, with the cell value, to operator.test. Equality, hashing and copying each cover the
 * same six instance fields, and copies duplicate the operator and user value rather than sharing
 * them.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.util.Collections;
import java.util.List;

/** A filter condition on a single field: an operator applied to the field value and a user value. */
public class FilterCondition extends Bean implements Resettable {
	
	/**
	 * Round-trips with the descriptor's usesInternalFieldName flag in both directions.
	 */
	public boolean usesCustomFieldName = false;
	

	/** the name of the field that is the target for this condition */
	public String fieldName;

	/** the internal name of the operation, see {@link #getOperation()} */
	public String operationNameInternal;
	
	
	/** the filter that implements the operation */
	public BaseFilter operator;
	
	
	/** The user input corresponding to the operation. */
	public Object userValue;
	/**
	 * Name of a parameter bound to the user value; when non-null, getParameters reports it as a
	 * single ParameterRef, and clearParameter resets it to null.
	 */
	public String userValue_parameterName;


	public FilterCondition() {}

	/** creates a condition from its descriptor */
	public FilterCondition(FieldCondition descriptor) {
		usesCustomFieldName = descriptor.usesInternalFieldName;
		fieldName = descriptor.fieldName;
		// The operation is found here by identifier but kept as getName, and getOperation resolves
		// it with findByName, so those two names must correspond for the condition to work after
		// construction.
		FilterOperation kind = FilterOperation.fromIdentifier(descriptor.operation);
		operationNameInternal = kind.getName();
		operator = kind.type.createHandler();
		userValue = descriptor.valueObject;
		userValue_parameterName = descriptor.value_parameterName;
		// Only text-search operators carry a case-sensitivity setting; for any other operator the
		// descriptor's caseSensitive value is dropped.
		if (operator instanceof TextSearchFilterBase) {
			((TextSearchFilterBase) operator).caseSensitive = descriptor.caseSensitive;
		}
	}
	
	
	/** looks up the operation by its internal name */
	public FilterOperation getOperation() {
		return FilterOperation.findByName(operationNameInternal);
	}

	
	/** the value to use for filtering: the operation's own value for standalone
	 * operations, otherwise the one the user entered. */
	public Object getValue() {
		// Standalone operations ignore userValue entirely: even when the user entered something,
		// their own payload is the operand returned.
		FilterOperation kind = getOperation();
		if (kind.standalone) {
			return kind.payload;
		} else {
			return userValue;
		}
	}
	
	
	/** Tests the operator on the given field value and the value to filter with.
	 * 
	 *   @param fieldValueObj - whatever is contained in a cell
	 * @return boolean */
	public boolean matches(Object fieldValueObj) {
		Object userValueObj = getValue();
		// The operator must be non-null here; the cell value is passed first and the operand
		// second.
		return operator.test(fieldValueObj, userValueObj);
	}

	
	/** Builds a FieldCondition descriptor from this condition.
	 * 
	 * @return FieldCondition */
	public FieldCondition toDescriptor() {
		FieldCondition n = new FieldCondition();
		n.usesInternalFieldName = usesCustomFieldName;
		n.fieldName = fieldName;
		
		FilterOperation opKind = getOperation();
		// Unlike getValue, this tolerates an operation that cannot be resolved and then leaves the
		// descriptor's operation unset.
		if ( opKind != null )
			n.operation = FilterOperation.keyOf( opKind );

		n.valueObject = userValue;
		n.value_parameterName = userValue_parameterName;
		
		// Mirrors the constructor: caseSensitive is written back only for text-search operators.
		if ( operator != null && operator instanceof TextSearchFilterBase ) {
			n.caseSensitive = ((TextSearchFilterBase)operator).caseSensitive;
		}
		
		return n;
	}

	
	
	@Override public List<ListItem2> getParameters() {
		// No bound parameter gives an empty list, never null.
		if (userValue_parameterName == null) {
			return Collections.emptyList();
		} else {
			return Collections.singletonList( new ParameterRef(this, userValue_parameterName) );
		}
	}
	
	
	@Override public void clearParameter() {
		userValue_parameterName = null;
	}


	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		// The cast fails with ClassCastException for anything that is not a FilterCondition. Each
		// field matches when both references are identical, or both are non-null and equal;
		// operator and userValue must also have the same runtime class before
		// BeanEquality.equalsFiltered is applied with the given policy.
		FilterCondition other = (FilterCondition) obj;
		if (usesCustomFieldName != other.usesCustomFieldName) {
			return false;
		}
		// The reference check first lets two nulls count as equal, while exactly one null makes
		// the conditions differ.
		if (fieldName != other.fieldName
				&& (fieldName == null || other.fieldName == null || !fieldName.equals(other.fieldName))) {
			return false;
		}
		if (operationNameInternal != other.operationNameInternal && (operationNameInternal == null
				|| other.operationNameInternal == null || !operationNameInternal.equals(other.operationNameInternal))) {
			return false;
		}
		if (operator != other.operator && (operator == null || other.operator == null
				|| operator.getClass() != other.operator.getClass()
				|| !BeanEquality.equalsFiltered(operator, other.operator, filterForNested))) {
			return false;
		}
		if (userValue != other.userValue && (userValue == null || other.userValue == null
				|| userValue.getClass() != other.userValue.getClass()
				|| !BeanEquality.equalsFiltered(userValue, other.userValue, filterForNested))) {
			return false;
		}
		if (userValue_parameterName != other.userValue_parameterName && (userValue_parameterName == null
				|| other.userValue_parameterName == null || !userValue_parameterName.equals(other.userValue_parameterName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj) {
		// Same field-by-field rules as equalsFiltered, but the operator is compared by its own
		// equalsDeep and the user value by BeanEquality.equalsDeep, with no null-result policy.
		FilterCondition other = (FilterCondition) obj;
		if (usesCustomFieldName != other.usesCustomFieldName) {
			return false;
		}
		if (fieldName != other.fieldName
				&& (fieldName == null || other.fieldName == null || !fieldName.equals(other.fieldName))) {
			return false;
		}
		if (operationNameInternal != other.operationNameInternal && (operationNameInternal == null
				|| other.operationNameInternal == null || !operationNameInternal.equals(other.operationNameInternal))) {
			return false;
		}
		if (operator != other.operator && (operator == null || other.operator == null
				|| operator.getClass() != other.operator.getClass() || !operator.equalsDeep((Bean) other.operator))) {
			return false;
		}
		if (userValue != other.userValue && (userValue == null || other.userValue == null
				|| userValue.getClass() != other.userValue.getClass() || !BeanEquality.equalsDeep(userValue, other.userValue))) {
			return false;
		}
		if (userValue_parameterName != other.userValue_parameterName && (userValue_parameterName == null
				|| other.userValue_parameterName == null || !userValue_parameterName.equals(other.userValue_parameterName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// 31-multiplier chain over the fields in declaration order, each null contributing 0; the
		// flag adds 1231 for true or 1237 for false, so the first step for false is 1*31+1237 =
		// 1268. The user value goes through BeanEquality.hashCodeDeep, and the int arithmetic may
		// wrap on overflow.
		return (((((1 * 31 + (usesCustomFieldName ? 1231 : 1237)) * 31 + (fieldName == null ? 0 : fieldName.hashCode()))
				* 31 + (operationNameInternal == null ? 0 : operationNameInternal.hashCode())) * 31
				+ (operator == null ? 0 : operator.hashCode())) * 31 + BeanEquality.hashCodeDeep(userValue)) * 31
				+ (userValue_parameterName == null ? 0 : userValue_parameterName.hashCode());
	}

	/**
	 * Flag and strings are shared; the operator is duplicated with copy() and the user value with
	 * BeanCopier.copyValue, so changing the copy's operator or value leaves the source untouched.
	 * The marker argument is not read.
	 */
	public FilterCondition(FilterCondition copyFrom, ArgumentHolder marker) {
		usesCustomFieldName = copyFrom.usesCustomFieldName;
		fieldName = copyFrom.fieldName;
		operationNameInternal = copyFrom.operationNameInternal;
		operator = (BaseFilter) (copyFrom.operator == null ? null : copyFrom.operator.copy());
		userValue = copyFrom.userValue == null ? null : BeanCopier.copyValue(Object.class, copyFrom.userValue);
		userValue_parameterName = copyFrom.userValue_parameterName;
	}

	@MethodAnnotation
	protected void copyFields(FilterCondition copyFrom) {
		// Applies the same copy rules as the copy constructor, but overwrites the fields of an
		// existing instance.
		usesCustomFieldName = copyFrom.usesCustomFieldName;
		fieldName = copyFrom.fieldName;
		operationNameInternal = copyFrom.operationNameInternal;
		operator = (BaseFilter) (copyFrom.operator == null ? null : copyFrom.operator.copy());
		userValue = copyFrom.userValue == null ? null : BeanCopier.copyValue(Object.class, copyFrom.userValue);
		userValue_parameterName = copyFrom.userValue_parameterName;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FilterCondition(this, null);
	}
	
	
	/**
	 * Static, so one value is shared by every condition.
	 */
	private static String defaultOperand;

	static {
		if (getDefaultOperand() != null) {
			setDefaultOperand("");
		}
	}

	public static void setDefaultOperand(String defaultOperand) { FilterCondition.defaultOperand = defaultOperand; }
	public static String getDefaultOperand() { return defaultOperand; }
	
  }
