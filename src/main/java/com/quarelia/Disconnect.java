/*
 * Request bean for the "disconnect" tool, naming a target block and the slot to clear either by
 * connector name or by 0-based index. Both isEqualTo overloads compare the same three fields
 * null-safely, and hashCode mixes the same three, so beans that compare equal also hash alike. The
 * copy constructor, assignFrom and copy all copy the three fields the same way. Because String and
 * Integer are immutable, sharing their references between a bean and its copy is enough to keep
 * the two independent.
 */
package com.quarelia;

@com.quarelia.bean.BeanOptions(naming = com.quarelia.bean.Visibility.INCLUDE, deserialization = com.quarelia.bean.Visibility.EXCLUDE, serialization = com.quarelia.bean.Visibility.EXCLUDE)
@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Remove an existing connection. Identify the slot by the connector name in `targetInput` (from `describe_block.inputs[].connectorName`), or - for variadic connectors, or to address by position - the 0-based slot index in `targetSlot`. If both are given, `targetSlot` wins.")
public class Disconnect extends com.quarelia.bean.restapi.AbstractEmptyBean {

	/**
	 * Identifier under which this request is exposed, held apart from the class name so that
	 * renaming the class leaves it unchanged.
	 */
	public static final String TOOL_NAME = "disconnect";

	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Target block name.")
	@com.quarelia.bean.FieldTagThree
	public java.lang.String targetBlock;

	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "Target connector name, taken verbatim from `describe_block.inputs[].connectorName`. For variadic slots this is the realized name (`input`, `input2`, `input3`...). Ignored when `targetSlot` is also supplied.")
	public java.lang.String targetInput;

	/**
	 * Boxed so that null can mean "not given"; the API description says a non-null index takes
	 * precedence over targetInput, but nothing in this class enforces that.
	 */
	@com.quarelia.bean.restapi.ApiNameAnnotation(value = "0-based slot index for direct addressing - takes precedence over `targetInput` when both are given. Use when addressing a variadic slot by position, or when the slot is easier to address by index.")
	@com.quarelia.bean.FieldMarker6
	public java.lang.Integer targetSlot;



	/**
	 * Leaves all three fields null.
	 */
	@SuppressWarnings("all")
	public Disconnect() { };

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo (com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
		// A bean of another class throws ClassCastException here, and a null argument passes the
		// cast but throws NullPointerException on the first field read.
		Disconnect other = (Disconnect)obj;
		// Same references (including both null) pass at once; exactly one null fails; otherwise
		// String.equals decides, so matching is exact and case-sensitive.
		if (this.targetBlock != other.targetBlock && (this.targetBlock == null || other.targetBlock == null || !this.targetBlock.equals (other.targetBlock))) {
			return false;
		}
		if (this.targetInput != other.targetInput && (this.targetInput == null || other.targetInput == null || !this.targetInput.equals (other.targetInput))) {
			return false;
		}
		// The equals fallback matters for Integer: two separate Integer objects holding 200 fail
		// the != test, yet equals still reports them equal.
		if (this.targetSlot != other.targetSlot && (this.targetSlot == null || other.targetSlot == null || !this.targetSlot.equals (other.targetSlot))) {
			return false;
		}
		return true;
	}

	/**
	 * Same three comparisons as the overload above.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo (com.quarelia.bean.Bean obj) {
		Disconnect other = (Disconnect)obj;
		if (this.targetBlock != other.targetBlock && (this.targetBlock == null || other.targetBlock == null || !this.targetBlock.equals (other.targetBlock))) {
			return false;
		}
		if (this.targetInput != other.targetInput && (this.targetInput == null || other.targetInput == null || !this.targetInput.equals (other.targetInput))) {
			return false;
		}
		if (this.targetSlot != other.targetSlot && (this.targetSlot == null || other.targetSlot == null || !this.targetSlot.equals (other.targetSlot))) {
			return false;
		}
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		// Each field in turn is multiplied in by 31, with null counting as 0. With all three null
		// the result goes 1 → 31 → 961 → 29791.
		int result = 1;
		result = result * 31 + (this.targetBlock == null ? 0 : this.targetBlock.hashCode());
		result = result * 31 + (this.targetInput == null ? 0 : this.targetInput.hashCode());
		result = result * 31 + (this.targetSlot == null ? 0 : this.targetSlot.hashCode());
		return result;
	}

	/**
	 * Constructs a new bean as a deep copy of the given bean.
	 * 
	 * @param copyFrom  bean to copy from, must not be null
	 * @param marker  marker argument to ensure correct constructor is selected
	 */
	public Disconnect (final Disconnect copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		// Parent state is copied first; the null marker only selects this constructor overload.
		super (copyFrom, null);
		this.targetBlock = copyFrom.targetBlock;
		this.targetInput = copyFrom.targetInput;
		this.targetSlot = copyFrom.targetSlot;
	}

	/**
	 * Copy data from the given bean.
	 * 
	 * @param copyFrom  the bean to copy from, must not be null
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void assignFrom (final Disconnect copyFrom) {
		// Overwrites every field, including with null when the source field is null.
		super.assignFrom (copyFrom);
		this.targetBlock = copyFrom.targetBlock;
		this.targetInput = copyFrom.targetInput;
		this.targetSlot = copyFrom.targetSlot;
	}

	/**
	 * Returns a deep copy of this bean.
	 * 
	 * @return a deep copy, not null
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// Goes through the copy constructor, so it copies exactly what that constructor copies.
		return new Disconnect (this, null);
	}

}
