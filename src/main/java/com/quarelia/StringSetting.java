/*
 * Defines a text-valued setting that adds a default string to its ParameterDefinition superclass.
 * It reports a shared StringTypeDescriptor as its definition. The superclass comparison, hashing
 * and copying run first, and this class then extends each with defaultValue.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;

public class StringSetting extends ParameterDefinition<StringTypeDescriptor, StringSetting,StringNode,String,TextEditor> {

	public String defaultValue;
	
	public StringSetting() {
		super();
	}
	
	@Override
	public StringTypeDescriptor getDefinition() {
		return StringTypeDescriptor.INSTANCE;
	}
	
	@Override
	public String getDefaultValue() {
		return this.defaultValue;
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean obj, NestedFilter filterForNested) {
		// A superclass mismatch ends the comparison before the cast, so the cast below only runs
		// on beans the superclass already accepted.
		if (!super.isEqual(obj, filterForNested)) {
			return false;
		}
		StringSetting other = (StringSetting) obj;
		// The reference check lets two null defaults match; a null on only one side fails.
		if (defaultValue != other.defaultValue
				&& (defaultValue == null || other.defaultValue == null || !defaultValue.equals(other.defaultValue))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqual(Bean obj) {
		if (!super.isEqual(obj)) {
			return false;
		}
		StringSetting other = (StringSetting) obj;
		if (defaultValue != other.defaultValue
				&& (defaultValue == null || other.defaultValue == null || !defaultValue.equals(other.defaultValue))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return super.hashCode() * 31 + (defaultValue == null ? 0 : defaultValue.hashCode());
	}

	public StringSetting(StringSetting copyFrom, CopyMarker marker) {
		// The superclass copies its own state first, using a null marker, and then only the
		// default string's reference is copied.
		super(copyFrom, null);
		defaultValue = copyFrom.defaultValue;
	}

	@MethodAnnotation
	protected void copyFields(StringSetting copyFrom) {
		super.copyFields(copyFrom);
		defaultValue = copyFrom.defaultValue;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Copies through the copy constructor, passing a null marker.
		return new StringSetting(this, null);
	}
}
