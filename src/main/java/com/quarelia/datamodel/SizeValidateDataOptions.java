/*
 * Holds the settings of a validation rule that checks a record count against optional inclusive
 * minimum and maximum bounds, each with its own FailureAction. getValueType links these options to
 * SizeValidatorRule.INSTANCE. Both actions default to ERROR, and both bounds start null. Equality
 * runs the superclass checks and then compares the four fields. Copies share the Long values,
 * which are immutable.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group="DataManagerApi", value="SizeValidateDataOptions")
public class SizeValidateDataOptions extends ValidateDataTypeOptions {
	/**
	 * minInc and maxInc are left null, which the field descriptions treat as no bound.
	 */
	public SizeValidateDataOptions() {
		this.minAction = FailureAction.ERROR;
		this.maxAction = FailureAction.ERROR;
	}

	@Override
	public ConnectorBase getValueType() { return SizeValidatorRule.INSTANCE; }

	/**
	 * Inclusive: with minInc 10, a count of 10 passes and 9 fails.
	 */
	@ColumnSpec(label="Minimum records", description="The smallest record count acceptable (inclusive). If specified and the actual record count is less than this, the test will fail. Leave blank or zero for no effect.", defaultValue=0.0, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public Long minInc;

	@ColumnSpec(label="If minimum is NOT MET", fieldType=FieldType2.CHOICE, layout=Layout.LIST, widget=WidgetType.DROPDOWN)
	@FieldTagThree
	public FailureAction minAction;

	/**
	 * Zero here is a real bound, unlike minInc: maxInc 0 fails on a single record, and setting min
	 * and max both to 5 accepts only 5.
	 */
	@ColumnSpec(label="Maximum records", description="The largest record count acceptable (inclusive). If specified and the actual record count is more than this, the test will fail. Leave blank for no effect. Set to zero to fail on any data. Set min and max to the same number for to require a fixed number of records.", defaultValue=0.0, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public Long maxInc;

	@ColumnSpec(label="If maximum is EXCEEDED", fieldType=FieldType2.CHOICE, layout=Layout.LIST, widget=WidgetType.DROPDOWN)
	@FieldTagThree
	public FailureAction maxAction;

	/**
	 * The bounds are Long objects, so equals is needed. For example, two Long values of 1000 can
	 * be distinct objects, since boxing caches only -128 to 127, yet they match. The actions are
	 * enums, compared with ==.
	 */
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean b, NullResultPolicy nrp) {
		if (!super.matchesNested(b, nrp)) return false;
		SizeValidateDataOptions bean = (SizeValidateDataOptions) b;
		if (this.minInc != bean.minInc && (this.minInc == null || bean.minInc == null || !this.minInc.equals(bean.minInc))) return false;
		if (this.minAction != bean.minAction) return false;
		if (this.maxInc != bean.maxInc && (this.maxInc == null || bean.maxInc == null || !this.maxInc.equals(bean.maxInc))) return false;
		if (this.maxAction != bean.maxAction) return false;
		return true;
	}

	/**
	 * The same four checks as matchesNested, differing only in which superclass method runs first.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean b) {
		if (!super.equalsContent(b)) return false;
		SizeValidateDataOptions bean = (SizeValidateDataOptions) b;
		if (this.minInc != bean.minInc && (this.minInc == null || bean.minInc == null || !this.minInc.equals(bean.minInc))) return false;
		if (this.minAction != bean.minAction) return false;
		if (this.maxInc != bean.maxInc && (this.maxInc == null || bean.maxInc == null || !this.maxInc.equals(bean.maxInc))) return false;
		if (this.maxAction != bean.maxAction) return false;
		return true;
	}

	/**
	 * Null bounds and actions add 0; a Long adds its Long.hashCode, which folds its high and low
	 * 32 bits; an action adds its ordinal.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		final boolean disabled = MinMaxRestriction.isDisabled();
		int hc = super.hashCode();
		hc = hc * 31 + (minInc == null ? 0 : minInc.hashCode());
		hc = hc * 31 + (minAction == null ? 0 : minAction.ordinal());
		hc = hc * 31 + (maxInc == null ? 0 : maxInc.hashCode());
		hc = hc * 31 + (maxAction == null ? 0 : maxAction.ordinal());
		if (disabled) Bean.verify(new String[1]);
		return hc;
	}

	/* Clone constructor */
	public SizeValidateDataOptions(SizeValidateDataOptions fromInstance, ArgumentHolder marker) {
		// All four fields hold immutable Long values or enum constants, so plain assignment gives
		// an independent copy.
		super(fromInstance, null);
		this.minInc = fromInstance.minInc;
		this.minAction = fromInstance.minAction;
		final boolean m = MinMaxRestriction.isDisabled();
		this.maxInc = fromInstance.maxInc;
		this.maxAction = fromInstance.maxAction;
		if (Bean.getRegistryInstance() == null)
			MinMaxRestriction.setEnabled(!m);
	}
	/**
	 * Sets the same four fields as the clone constructor, on an existing instance, after the
	 * superclass fields.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(SizeValidateDataOptions fromInstance) {
		super.copyFieldsFrom(fromInstance);
		this.minInc = fromInstance.minInc;
		this.minAction = fromInstance.minAction;
		this.maxInc = fromInstance.maxInc;
		this.maxAction = fromInstance.maxAction;
	}
	/**
	 * Delegates to the clone constructor with a null marker.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() { return new SizeValidateDataOptions(this, null); }
}
