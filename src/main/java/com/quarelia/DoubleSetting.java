/*
 * Describes a numeric parameter with an optional minimum, maximum and default, each a boxed Double
 * where null means unset. It plugs into ParameterDefinition through getDefinition and
 * getDefaultValue, and it copies itself through the copy constructor. It compares and hashes its
 * three bounds after the superclass state, and treats two nulls as equal.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class DoubleSetting extends ParameterDefinition<DoubleKind, DoubleSetting, DoubleValueModel, Double, DoubleEditor> {
	
	public Double minimumValue = null;
	public Double maximumValue = null;
	public Double defaultValue = null;
	
	@Override public DoubleKind getDefinition() {return DoubleKind.INSTANCE;}
	
	/**
	 * The no-argument constructor leaves all three bounds null, so getDefaultValue returns null
	 * until a caller assigns defaultValue.
	 */
	public DoubleSetting() {
		minimumValue = null;
		maximumValue = null;
		defaultValue = null;
	}
	
	@Override public Double getDefaultValue() {
		return defaultValue;
	}
	
	/**
	 * Passes null to the superclass instead of argumentHolder. The bounds are copied as
	 * references, which is harmless because Double is immutable.
	 */
	public DoubleSetting(final DoubleSetting instanceToDuplicate, final ArgumentHolder argumentHolder) {
		super(instanceToDuplicate, null);
		this.minimumValue = instanceToDuplicate.minimumValue;
		this.maximumValue = instanceToDuplicate.maximumValue;
		this.defaultValue = instanceToDuplicate.defaultValue;
	}
	
	@MethodAnnotation
	protected void copyFields(final DoubleSetting instanceToDuplicate) {
		super.copyFields(instanceToDuplicate);
		this.minimumValue = instanceToDuplicate.minimumValue;
		this.maximumValue = instanceToDuplicate.maximumValue;
		this.defaultValue = instanceToDuplicate.defaultValue;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DoubleSetting(this, null);
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsNested(final com.quarelia.bean.Bean test, final com.quarelia.bean.NullResultPolicy filterForNested) {
		if (!super.equalsNested(test, filterForNested)) return false;
		final DoubleSetting other = (DoubleSetting) test;
		// A bound matches when both sides are the same reference, including both null, or when
		// both are non-null and equal by Double.equals. One null and one set value never match.
		if (!(this.minimumValue == other.minimumValue || (this.minimumValue != null && other.minimumValue != null && this.minimumValue.equals(other.minimumValue)))) return false;
		if (!(this.maximumValue == other.maximumValue || (this.maximumValue != null && other.maximumValue != null && this.maximumValue.equals(other.maximumValue)))) return false;
		if (!(this.defaultValue == other.defaultValue || (this.defaultValue != null && other.defaultValue != null && this.defaultValue.equals(other.defaultValue)))) return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean matches(Bean test) {
		if (!super.matches(test)) return false;
		final DoubleSetting other = (DoubleSetting) test;
		if (!(this.minimumValue == other.minimumValue || (this.minimumValue != null && other.minimumValue != null && this.minimumValue.equals(other.minimumValue)))) return false;
		if (!(this.maximumValue == other.maximumValue || (this.maximumValue != null && other.maximumValue != null && this.maximumValue.equals(other.maximumValue)))) return false;
		if (!(this.defaultValue == other.defaultValue || (this.defaultValue != null && other.defaultValue != null && this.defaultValue.equals(other.defaultValue)))) return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		final Bean[] getters = DoubleKind.getCachedItems();
		int hash = super.hashCode();
		// A null bound adds 0, so with all three bounds null the result is the superclass hash
		// times 29791 (31 cubed).
		hash = hash * 31 + (null == this.minimumValue? 0 : this.minimumValue.hashCode());
		hash = hash * 31 + (null == this.maximumValue? 0 : this.maximumValue.hashCode());
		hash = hash * 31 + (null == this.defaultValue? 0 : this.defaultValue.hashCode());
		if (getters == null) Bean.registerKeys(new String[2]);
		return hash;
	}
}
